package client.jobs;

import static org.junit.jupiter.api.Assertions.*;

import client.Hall;
import client.gui.LobbyCenterPanel;
import client.gui.LoginPanel;
import client.gui.NickNamePanel;
import client.gui.nith.NithButton;
import client.gui.nith.NithTextField;
import clientx.ClientFrameBase;
import gameserver.GameServer;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartAndLoginTest
{
	@Test
	void loadingThenLoginThenNicknameThenLobby ( @TempDir Path data ) throws Exception
	{
		GameServer server = Hall.server ( data );
		try
		{
			ClientFrameBase frame = Hall.frame ( server );
			LoginPanel login = Hall.find ( frame , LoginPanel.class );
			List<NithTextField> fields = Hall.findAll ( login , NithTextField.class );
			fields.get ( 0 ).setText ( "ayse" );
			Hall.type ( fields.get ( 1 ) , "ayse123" );
			Hall.until ( ( ) -> Hall.find ( frame , NickNamePanel.class ) != null , "the nickname panel" );
			NickNamePanel nick = Hall.find ( frame , NickNamePanel.class );
			Hall.until ( ( ) -> Hall.findAll ( nick , NithButton.class ).get ( 0 ).isEnabled ( ) , "continue enabled" );
			Hall.click ( Hall.findAll ( nick , NithButton.class ).get ( 0 ) );
			Hall.until ( ( ) -> Hall.find ( frame , LobbyCenterPanel.class ) != null , "the lobby" );
		} finally
		{
			server.close ( );
			Hall.closeAll ( );
		}
	}
}
