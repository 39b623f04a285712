/*
 * Starts a server that expects another client version and checksum. A theme is written into a
 * fresh settings store before the frame opens. The theme test checks it is restored. The update
 * test declines two version dialogs with "later" and checks that a second login shows only one.
 * @TestInstance PER_CLASS lets the non-static @BeforeAll take a @TempDir parameter and share the
 * frame.
 */
package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.Hall;
import client.gui.LoginPanel;
import client.gui.VersionExpiredDialog;
import client.gui.nith.NithButton;
import client.gui.nith.NithTextField;
import client.gui.nith.NithTheme;
import clientx.ClientFrameBase;
import clientx.util.registry.RegistryCtrl;
import gameserver.GameServer;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

/**
 * A server that expects another client version and other game files, and a theme
 * saved by an earlier run.
 */
@TestInstance ( TestInstance.Lifecycle.PER_CLASS )
class VersionAndThemeTest
{
	GameServer server;
	ClientFrameBase frame;

	@BeforeAll
	void start ( @TempDir Path data ) throws Exception
	{
		server = Hall.server ( data , "client.version=v0.00.000" , "updater.checksum=00000000000000000000000000000000" );
		String registry = "gamehall-test-" + System.nanoTime ( );
		// Set before RegistryCtrl is built, so the theme lands in the same store the frame opens
		// under this name.
		System.setProperty ( "gamehall.registry" , registry );
		// "okey|2" is read back as theme URL okey and index 2, as the first test asserts.
		new RegistryCtrl ( ).addStringValue ( "theme" , "okey|2" );
		frame = Hall.frame ( server , registry );
	}

	@AfterAll
	void stop ( ) throws Exception
	{
		server.close ( );
		Hall.closeAll ( );
	}

	@Test
	void theSavedThemeIsRestoredAtTheStart ( )
	{
		assertEquals ( "okey" , NithTheme.getTheme ( ).getThemeUrl ( ) );
		assertEquals ( 2 , NithTheme.getTheme ( ).getThemeIndex ( ) );
	}

	@Test
	void laterKeepsTheClientAndMarksTheUpdateNeeded ( ) throws Exception
	{
		LoginPanel login = Hall.find ( frame , LoginPanel.class );
		List<NithTextField> fields = Hall.findAll ( login , NithTextField.class );
		NithButton button = Hall.find ( login , NithButton.class );
		fields.get ( 0 ).setText ( "ayse" );
		Hall.type ( fields.get ( 1 ) , "ayse123" );
		later ( ); // the game files differ (handshake)
		later ( ); // the version is refused (login)
		Hall.until ( button::isEnabled , "the login panel back" );

		// Marked as needing the update, the client no longer asks about the files: one dialog.
		Hall.type ( fields.get ( 1 ) , "" );
		later ( );
		Hall.until ( button::isEnabled , "the login panel back" );
		// After the single dialog from the second login is closed, none is left.
		assertNull ( Hall.dialog ( VersionExpiredDialog.class ) );
	}

	static void later ( ) throws Exception
	{
		VersionExpiredDialog dialog = InLobby.dialog ( VersionExpiredDialog.class );
		Hall.click ( dialog.button2 );
		// Waiting for the close makes sure that the next call finds a newly shown dialog rather
		// than this one.
		Hall.until ( ( ) -> !dialog.isShowing ( ) , "the dialog closed" );
	}
}
