package gameserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stands in for the game server's account store (the game server is not part of this project).
 * The accounts are read from accounts.properties at start; what changes while the server runs
 * (nicknames, options, mute and friends lists, ratings, bans) is kept in memory.
 */
class Accounts
{
	/**
	 * Admin rights in the order of the file's "rights" names; the first eight are byte 2 of the
	 * login answer, the last two start byte 3.
	 */
	static final String[] RIGHTS = { "info" , "listen" , "kick" , "mute" , "unmute" , "chatsession" , "seeinvisible" , "chatall" , "chatlobby" , "chattable" };

	static class Account
	{
		String login;
		String password;
		int userID;
		int adminType;
		boolean[] rights = new boolean[RIGHTS.length];
		boolean lobbyChat;
		boolean gold , platin , girl , premium;
		int rating , ratedGames;
		int[] places = new int[4];
		int image;
		String[] nicknames = new String[5];
		int lastNick;
		byte[] options = new byte[4];
		int direction;
		List<String> mute = new ArrayList<String> ( );
		List<String> friends = new ArrayList<String> ( );
		/** name of the private table, null when the account has none */
		String ptName;
		boolean ptHidden , ptChat , ptSpectatorChat , ptAutoOpen;
		int ptMax , ptAccess;
		String ptExpire;
		ServerTable.Options savedTable = new ServerTable.Options ( );
		long bannedUntil;
		String banReason = "";
		/** chat switched off by an admin (/a.o.seskis) */
		boolean chatMuted;

		boolean isAdmin ( )
		{
			return adminType > 0;
		}

		boolean right ( String name )
		{
			for ( int i = 0; i < RIGHTS.length; i++ )
				if ( RIGHTS[i].equals ( name ) )
					return isAdmin ( ) && rights[i];
			return false;
		}

		int nickIndex ( String nick )
		{
			for ( int i = 0; i < nicknames.length; i++ )
				if ( nicknames[i].length ( ) > 0 && nicknames[i].equalsIgnoreCase ( nick.trim ( ) ) )
					return i;
			return -1;
		}
	}

	final List<Account> all = new ArrayList<Account> ( );

	Accounts ( File file ) throws IOException
	{
		Properties p = new Properties ( );
		try ( InputStreamReader in = new InputStreamReader ( new FileInputStream ( file ) , StandardCharsets.UTF_8 ) )
		{
			p.load ( in );
		}
		for ( String login : GameServer.split ( p.getProperty ( "accounts" ) , "," ) )
			all.add ( read ( p , login , all.size ( ) + 1 ) );
	}

	private static Account read ( Properties p , String login , int userID )
	{
		Account a = new Account ( );
		a.login = login;
		a.userID = userID;
		a.password = p.getProperty ( login + ".password" , "" ).trim ( );
		a.adminType = ints ( p , login + ".admin" , "0" )[0];
		List<String> rights = GameServer.split ( p.getProperty ( login + ".rights" ) , "," );
		for ( int i = 0; i < RIGHTS.length; i++ )
			a.rights[i] = rights.contains ( "all" ) || rights.contains ( RIGHTS[i] );
		a.lobbyChat = !"false".equals ( p.getProperty ( login + ".lobbychat" , "true" ).trim ( ) );
		List<String> member = GameServer.split ( p.getProperty ( login + ".member" ) , "," );
		a.gold = member.contains ( "gold" );
		a.platin = member.contains ( "platin" );
		a.girl = member.contains ( "girl" );
		a.premium = member.contains ( "premium" );
		int[] stats = ints ( p , login + ".stats" , "1500,0,0,0,0,0" );
		a.rating = stats[0];
		a.ratedGames = stats[1];
		System.arraycopy ( stats , 2 , a.places , 0 , 4 );
		a.image = ints ( p , login + ".image" , "0" )[0];
		List<String> nicks = GameServer.split ( p.getProperty ( login + ".nicknames" ) , "," );
		for ( int i = 0; i < 5; i++ )
			a.nicknames[i] = i < nicks.size ( ) ? nicks.get ( i ) : "";
		a.lastNick = ints ( p , login + ".lastnick" , "-1" )[0];
		int[] options = ints ( p , login + ".options" , "95,-1,-1,0" );
		for ( int i = 0; i < 4; i++ )
			a.options[i] = ( byte ) options[i];
		a.direction = ints ( p , login + ".direction" , "2" )[0];
		a.mute.addAll ( GameServer.split ( p.getProperty ( login + ".mute" ) , "," ) );
		a.friends.addAll ( GameServer.split ( p.getProperty ( login + ".friends" ) , "," ) );
		a.ptName = p.getProperty ( login + ".privatetable" );
		List<String> pt = GameServer.split ( p.getProperty ( login + ".privatetable.options" , "chat,spectatorchat" ) , "," );
		a.ptHidden = pt.contains ( "hidden" );
		a.ptChat = pt.contains ( "chat" );
		a.ptSpectatorChat = pt.contains ( "spectatorchat" );
		a.ptAutoOpen = pt.contains ( "autoopen" );
		a.ptMax = ints ( p , login + ".privatetable.max" , "-1" )[0];
		a.ptAccess = ints ( p , login + ".privatetable.access" , "0" )[0];
		a.ptExpire = p.getProperty ( login + ".privatetable.expire" , "" ).trim ( );
		return a;
	}

	private static int[] ints ( Properties p , String key , String def )
	{
		List<String> parts = GameServer.split ( p.getProperty ( key , def ) , "," );
		int[] v = new int[parts.size ( )];
		for ( int i = 0; i < v.length; i++ )
			v[i] = Integer.parseInt ( parts.get ( i ) );
		return v;
	}

	Account byLogin ( String login )
	{
		for ( Account a : all )
			if ( a.login.equalsIgnoreCase ( login.trim ( ) ) )
				return a;
		return null;
	}

	Account byNick ( String nick )
	{
		for ( Account a : all )
			if ( a.nickIndex ( nick ) >= 0 )
				return a;
		return null;
	}

	/**
	 * A nickname is free when no account uses it as a nickname, nor another account as its login.
	 */
	boolean nickFree ( String nick , Account asker )
	{
		if ( byNick ( nick ) != null )
			return false;
		Account owner = byLogin ( nick );
		return owner == null || owner == asker;
	}
}
