package gameserver;

import common.NithEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stands in for the game server's chat commands (3400; the game server is not part of this
 * project). Answers go to the chat panel the command came from (1009), to a dialog (1020), or
 * are the lists they change (1033, 1034).
 */
class Commands
{
	static void run ( Session s , NithEvent e )
	{
		List<String> w = words ( e.getString ( 0 ) );
		String name = w.isEmpty ( ) ? "" : w.get ( 0 ).toLowerCase ( java.util.Locale.ROOT );
		int panel = e.getInt ( 0 );
		switch ( name )
		{
			case "/masamiac":
				openPrivateTable ( s , panel );
				break;
			case "/ozelmasa":
				privateTable ( s , w , panel );
				break;
			case "/gizle":
			case "/gizleme":
				hide ( s , name.equals ( "/gizle" ) );
				break;
			case "/arkadas":
				friends ( s , w , panel );
				break;
			case "/kick":
				kick ( s , w.size ( ) > 1 ? w.get ( 1 ) : "" , panel );
				break;
			case "/a.kick":
				if ( allowed ( s , "kick" , panel ) )
					adminKick ( s , w , panel );
				break;
			case "/a.h.chat":
			case "/a.l.chat":
			case "/a.m.chat":
			case "/a.o.chat":
				adminChat ( s , name , w , panel , e );
				break;
			case "/a.o.bilgi":
			case "/a.o.dinle":
			case "/a.o.seskis":
			case "/a.o.sesac":
				adminPlayer ( s , name , w , panel );
				break;
			default:
				s.panel ( panel , s.t ( "Bilinmeyen komut: " , "Unknown command: " ) + name );
		}
	}

	/**
	 * The words of a command; a "quoted text" is one word, without its quotes.
	 */
	static List<String> words ( String text )
	{
		List<String> list = new ArrayList<String> ( );
		StringBuilder word = null;
		boolean quoted = false;
		for ( char c : text.toCharArray ( ) )
		{
			if ( c == '"' )
			{
				quoted = !quoted;
				if ( word == null )
					word = new StringBuilder ( );
			}
			else if ( c == ' ' && !quoted )
			{
				if ( word != null )
					list.add ( word.toString ( ) );
				word = null;
			}
			else
				( word == null ? word = new StringBuilder ( ) : word ).append ( c );
		}
		if ( word != null )
			list.add ( word.toString ( ) );
		return list;
	}

	/**
	 * The words after the option up to the next option, or null when the option is not given.
	 */
	static String value ( List<String> w , String option )
	{
		int i = w.indexOf ( option );
		if ( i < 0 )
			return null;
		StringBuilder v = new StringBuilder ( );
		for ( i++; i < w.size ( ) && !w.get ( i ).startsWith ( "--" ); i++ )
			v.append ( v.length ( ) > 0 ? " " : "" ).append ( w.get ( i ) );
		return v.toString ( );
	}

	private static int number ( List<String> w , String option )
	{
		try
		{
			return Integer.parseInt ( value ( w , option ).trim ( ) );
		} catch ( RuntimeException e )
		{
			return 0;
		}
	}

	private static boolean allowed ( Session s , String right , int panel )
	{
		if ( !s.account.right ( right ) )
			s.panel ( panel , s.t ( "Bu komut için yetkiniz yok." , "You have no right to this command." ) );
		return s.account.right ( right );
	}

	/** /masamiac: opens my private table and seats me as at a new table; 1033 tells its number. */
	static void openPrivateTable ( Session s , int panel )
	{
		Accounts.Account a = s.account;
		if ( a.ptName == null )
			s.panel ( panel , s.t ( "Özel masanız yok." , "You have no private table." ) );
		else if ( s.server.privateTableOf ( a ) != null )
			s.panel ( panel , s.t ( "Özel masanız zaten açık." , "Your private table is open already." ) );
		else if ( s.table != null )
			s.panel ( panel , s.t ( "Önce oturduğunuz masadan kalkın." , "Leave the table you sit at first." ) );
		else
		{
			ServerTable.Options o = a.savedTable.copy ( );
			o.privateTable = true;
			o.name = a.ptName;
			o.hiding = a.ptHidden;
			o.watchersAllowed = a.ptMax != 0;
			s.lobby.create ( s , o );
		}
	}

	/** /ozelmasa: stores the private table's properties, sends them back (1033). */
	private static void privateTable ( Session s , List<String> w , int panel )
	{
		Accounts.Account a = s.account;
		if ( a.ptName == null || ( a.ptAccess != 0 && a.ptAccess != 2 ) )
		{
			s.panel ( panel , s.t ( "Özel masa ayarlarını değiştiremezsiniz." , "You may not change private table settings." ) );
			return;
		}
		String name = value ( w , "--isim" );
		if ( name != null && name.trim ( ).length ( ) > 0 )
			a.ptName = name.trim ( );
		if ( value ( w , "--max" ) != null )
			a.ptMax = number ( w , "--max" );
		a.ptHidden = w.contains ( "--gizle" ) || ( a.ptHidden && !w.contains ( "--gizleme" ) );
		a.ptChat = w.contains ( "--masa_chat_acik" ) || ( a.ptChat && !w.contains ( "--masa_chat_kapali" ) );
		a.ptSpectatorChat = w.contains ( "--izleyici_chat_acik" ) || ( a.ptSpectatorChat && !w.contains ( "--izleyici_chat_kapali" ) );
		a.ptAutoOpen = w.contains ( "--otamatik_ac" ) || ( a.ptAutoOpen && !w.contains ( "--otamatik_acma" ) );
		ServerTable t = s.server.privateTableOf ( a );
		if ( t != null )
		{
			if ( !t.options.name.equals ( a.ptName ) )
				t.rename ( a.ptName );
			t.options.hiding = a.ptHidden;
			t.optionsChanged ( );
		}
		s.sendPrivateTable ( );
	}

	/** /gizle, /gizleme: 1037 to the lobby, 1123 to the admin room for an admin. */
	private static void hide ( Session s , boolean hiding )
	{
		s.hiding = hiding;
		NithEvent e = new NithEvent ( 1037 );
		e.setInt ( 0 , s.account.userID );
		e.setByte ( 0 , hiding );
		s.lobby.sendAll ( e );
		if ( s.inAdminRoom )
		{
			NithEvent r = new NithEvent ( 1123 );
			r.setInt ( 0 , s.account.userID );
			r.setByte ( 0 , hiding );
			r.setByte ( 1 , false );
			s.server.sendToAdmins ( r , null );
		}
	}

	/** /arkadas --ekle|--cikart "x" (the list back, 1034), --bul "x" (where he is, 1020). */
	private static void friends ( Session s , List<String> w , int panel )
	{
		List<String> list = s.account.friends;
		String add = value ( w , "--ekle" );
		String remove = value ( w , "--cikart" );
		String find = value ( w , "--bul" );
		if ( find != null )
			s.message ( s.whereIs ( find ) );
		else if ( add != null || remove != null )
		{
			String who = ( add != null ? add : remove ).trim ( );
			list.removeIf ( f -> f.equalsIgnoreCase ( who ) );
			if ( add != null && who.length ( ) > 0 && list.size ( ) <= 100 )
				list.add ( who );
			s.sendList ( 1034 , list );
		}
		else
			s.panel ( panel , "/arkadas --ekle|--cikart|--bul \"...\"" );
	}

	/** /kick "x": the owner sends a player (1850) or watcher (1851) away from his private table. */
	private static void kick ( Session s , String who , int panel )
	{
		ServerTable t = s.server.privateTableOf ( s.account );
		Session target = null;
		if ( t != null && t.members ( ).contains ( s ) )
			for ( Session m : t.members ( ) )
				if ( m.nick.equalsIgnoreCase ( who ) && m != s && !m.account.isAdmin ( ) )
					target = m;
		if ( target == null )
		{
			s.panel ( panel , s.t ( "Özel masanızdan çıkarılacak böyle biri yok: " , "Nobody to send away from your private table: " ) + who );
			return;
		}
		t.kicked.add ( target.account.userID );
		t.remove ( target , 1850 , 1851 , true , false );
	}

	/**
	 * /a.kick --rumuz LOGIN | --takmaisim NICK [--login] [--bilgisayar] [--ay --gun --saat
	 * --dakika N] [--neden "..."]: the player is dropped; with a time, his login (--login, also
	 * when neither is given) or his computer (--bilgisayar) is refused at login until then.
	 */
	private static void adminKick ( Session s , List<String> w , int panel )
	{
		String login = value ( w , "--rumuz" );
		String nick = value ( w , "--takmaisim" );
		Accounts.Account a = login != null ? s.server.accounts.byLogin ( login ) : nick != null ? s.server.accounts.byNick ( nick ) : null;
		if ( a == null )
		{
			s.panel ( panel , s.t ( "Oyuncu bulunamadı." , "No such player." ) );
			return;
		}
		long minutes = number ( w , "--ay" ) * 30L * 24 * 60 + number ( w , "--gun" ) * 24L * 60 + number ( w , "--saat" ) * 60L + number ( w , "--dakika" );
		String reason = Objects.toString ( value ( w , "--neden" ) , "" );
		Session target = s.server.findByAccount ( a );
		long until = System.currentTimeMillis ( ) + minutes * 60000L;
		if ( minutes > 0 && ( w.contains ( "--login" ) || !w.contains ( "--bilgisayar" ) ) )
		{
			a.bannedUntil = until;
			a.banReason = reason;
		}
		if ( minutes > 0 && w.contains ( "--bilgisayar" ) && target != null )
			s.server.bannedKeys.put ( target.uniqueKey , until );
		if ( target != null )
			target.kick ( reason );
		s.panel ( panel , a.login + ( target != null ? s.t ( " oyundan çıkarıldı" , " was removed" ) : "" ) + ( minutes > 0 ? s.t ( ", yasak: " , ", banned for " ) + minutes + s.t ( " dakika" , " minutes" ) : "" ) );
	}

	/**
	 * /a.h.chat (everyone), /a.l.chat --lobi N, /a.m.chat --masa T --lobi N, /a.o.chat
	 * --takmaisim X: --mesaj "..." goes out as an admin's line (1005, 1004, 1006), or in a dialog
	 * with --pencere (1020); --baslat / --durdur start and stop listening from this panel.
	 */
	private static void adminChat ( Session s , String name , List<String> w , int panel , NithEvent e )
	{
		char kind = name.charAt ( 3 );
		String right = kind == 'h' ? "chatall" : kind == 'l' ? "chatlobby" : kind == 'm' ? "chattable" : "chatsession";
		if ( !allowed ( s , right , panel ) )
			return;
		String target = kind == 'l' ? "L" + number ( w , "--lobi" ) : kind == 'm' ? "T" + number ( w , "--masa" ) : "P" + value ( w , "--takmaisim" );
		if ( w.contains ( "--baslat" ) )
			s.listens.put ( target , panel );
		else if ( w.contains ( "--durdur" ) )
			s.listens.keySet ( ).removeIf ( k -> k.equalsIgnoreCase ( target ) || ( target.equals ( "Pnull" ) && k.startsWith ( "P" ) ) );
		else
		{
			deliver ( s , kind , target , Objects.toString ( value ( w , "--mesaj" ) , "" ) , w.contains ( "--pencere" ) , panel , e );
			return;
		}
		s.panel ( panel , s.t ( "Tamam." , "Done." ) );
	}

	private static void deliver ( Session s , char kind , String target , String text , boolean window , int panel , NithEvent e )
	{
		List<Session> to = new ArrayList<Session> ( );
		ServerTable table = kind == 'm' ? s.server.tables.get ( Integer.parseInt ( target.substring ( 1 ) ) ) : null;
		for ( Session p : s.server.sessions )
			if ( p != s && p.lobby != null && ( kind == 'h' || target.equals ( "L" + p.lobby.number ) || target.equalsIgnoreCase ( "P" + p.nick )
					|| ( table != null && table.members ( ).contains ( p ) ) ) )
				to.add ( p );
		if ( to.isEmpty ( ) )
			s.panel ( panel , s.t ( "Mesajı alacak kimse yok." , "Nobody to get the message." ) );
		else if ( window )
			for ( Session p : to )
				p.message ( s.nick + ": " + text );
		else if ( table != null )
			table.adminChat ( s , text , e );
		else
		{
			NithEvent c = s.chatLine ( kind == 'o' ? 1006 : 1005 , text , e );
			c.setByte ( 3 , true );
			for ( Session p : to )
				p.send ( c );
		}
	}

	/**
	 * /a.o.bilgi (where the player is and his account), /a.o.dinle (listen to what he says, in this
	 * panel), /a.o.seskis and /a.o.sesac (switch his chat off and on) with --takmaisim X.
	 */
	private static void adminPlayer ( Session s , String name , List<String> w , int panel )
	{
		String right = name.equals ( "/a.o.bilgi" ) ? "info" : name.equals ( "/a.o.dinle" ) ? "listen" : name.equals ( "/a.o.seskis" ) ? "mute" : "unmute";
		if ( !allowed ( s , right , panel ) )
			return;
		String nick = Objects.toString ( value ( w , "--takmaisim" ) , "" ).trim ( );
		Accounts.Account a = s.server.accounts.byNick ( nick );
		Session p = s.server.findByNick ( nick );
		if ( a == null )
			s.panel ( panel , s.t ( "Oyuncu bulunamadı: " , "No such player: " ) + nick );
		else if ( right.equals ( "info" ) )
			s.panel ( panel , nick + ": login " + a.login + ", rating " + a.rating + ", " + ( p == null ? s.t ( "bağlı değil" , "not online" ) : s.whereIs ( nick ) + ", " + p.address ) );
		else if ( right.equals ( "listen" ) )
		{
			s.listens.put ( "P" + nick , panel );
			s.panel ( panel , s.t ( "Dinleniyor: " , "Listening to " ) + nick );
		}
		else
		{
			a.chatMuted = right.equals ( "mute" );
			s.panel ( panel , nick + ( a.chatMuted ? s.t ( ": sohbeti kapatıldı" , ": chat switched off" ) : s.t ( ": sohbeti açıldı" , ": chat switched on" ) ) );
		}
	}
}
