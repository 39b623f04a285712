/*
 * Checks that options set by one account survive a log-off, are not applied to another account on
 * the same client, and come back at that account's next login. Ayse switches off sound and invite
 * from the bottom icons, toggles two chat options and every general option, then logs off.
 * Zeynep's login must show the defaults. Ayse's second login must skip the nickname panel and
 * restore her options and icons.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.ClientContextManager;
import client.Hall;
import client.gui.ChatOptionsDialog;
import client.gui.GeneralOptionsDialog;
import client.gui.LobbyCenterPanel;
import client.gui.NickNamePanel;
import client.gui.nith.NithCheckbox;
import client.gui.nith.NithHoverButton;
import client.gui.nith.NithMenuBar;
import clientx.ClientFrameBase;
import gameserver.GameServer;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The general and chat options, invitations and sound are kept with the account.
 */
class OptionsTest
{
	@Test
	void optionsSurviveLogOffAndLogIn ( @TempDir Path data ) throws Exception
	{
		GameServer server = Hall.server ( data );
		try
		{
			ClientFrameBase frame = Hall.frame ( server );
			ClientContextManager cm = ClientContextManager.getClientContextManager ( );
			LobbyCenterPanel lobby = InLobby.enter ( frame , "ayse" , "ayse123" );
			// The icons are used by position: 0 opens chat options, and 1 and 2 are checked at the
			// end as sound and invite.
			List<NithHoverButton> icons = Hall.findAll ( lobby.bottomMenuPanel , NithHoverButton.class );
			Hall.click ( icons.get ( 1 ) );
			Hall.click ( icons.get ( 2 ) );
			Hall.click ( icons.get ( 0 ) );
			ChatOptionsDialog chat = InLobby.dialog ( ChatOptionsDialog.class );
			// Chat checkboxes 1 and 3 are toggled by position, not by label.
			Hall.click ( Hall.findAll ( chat , NithCheckbox.class ).get ( 1 ) );
			Hall.click ( Hall.findAll ( chat , NithCheckbox.class ).get ( 3 ) );
			Hall.click ( chat.button1 );
			InLobby.menu ( Hall.find ( lobby.bottomMenuPanel , NithMenuBar.class ) , InLobby.s ( "nav.actions.title" ) , InLobby.s ( "nav.actions.general_options" ) );
			GeneralOptionsDialog general = InLobby.dialog ( GeneralOptionsDialog.class );
			// Every general option is toggled, which flips each of them from its default.
			for ( NithCheckbox box : Hall.findAll ( general , NithCheckbox.class ) )
				Hall.click ( box );
			Hall.click ( general.button1 );

			logOff ( frame , lobby , "Ayse" );
			InLobby.enter ( frame , "zeynep" , "zeynep123" );
			// Zeynep has the defaults: sound, invitations and general chat on, and no automatic
			// pass of the nickname panel.
			assertTrue ( cm.isSoundOn ( ) && cm.isInviteOn ( ) && cm.isAcceptGeneralChat ( ) && !cm.isAutoPassNickNameSelection ( ) );
			logOff ( frame , Hall.find ( frame , LobbyCenterPanel.class ) , "Zeynep" );

			// the nickname panel is passed by, and the options and icons come back
			InLobby.login ( frame , "ayse" , "ayse123" );
			Hall.until ( ( ) -> Hall.find ( frame , LobbyCenterPanel.class ) != null , "the lobby" );
			assertNull ( Hall.find ( frame , NickNamePanel.class ) );
			assertFalse ( cm.isSoundOn ( ) || cm.isInviteOn ( ) || cm.isAcceptGeneralChat ( ) || cm.isShowEnteredLeftMessageInLobby ( ) );
			assertTrue ( cm.isAcceptChat ( ) && cm.isAcceptPrivateChat ( ) && cm.isAuthorization4PrivateChat ( ) );
			icons = Hall.findAll ( Hall.find ( frame , LobbyCenterPanel.class ).bottomMenuPanel , NithHoverButton.class );
			// The icons are read from the new lobby panel built after this login, not from the one
			// logged off.
			assertEquals ( NithHoverButton.SOUND_OFF_TYPE , icons.get ( 1 ).getType ( ) );
			assertEquals ( NithHoverButton.INVITE_OFF_TYPE , icons.get ( 2 ).getType ( ) );
		} finally
		{
			server.close ( );
			Hall.closeAll ( );
		}
	}

	/**
	 * Logs off through the exit button's menu item, whose label is formatted with the player's
	 * nick, and waits until no lobby panel is left.
	 */
	private static void logOff ( ClientFrameBase frame , LobbyCenterPanel lobby , String nick ) throws Exception
	{
		Hall.click ( lobby.exitAppButton );
		InLobby.choose ( frame , ClientContextManager.formatString ( "lobby.logoff" , 2 , new Object[] { nick } ) );
		Hall.until ( ( ) -> Hall.find ( frame , LobbyCenterPanel.class ) == null , "logged off" );
	}
}
