package adservice;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the ad service that AdPanel reads its banner from, which is not part of this
 * project: a plain HTTPS server on 127.0.0.1 for the host ads.example (a TLS server socket: the JDK's
 * own HTTP server is outside the java.se modules every run is limited to). It answers
 * /game_clients_ads/applet_ad.php with one line holding the banner's link and image address, and
 * serves a blank 468x60 banner at that address.
 *
 * Start: java --limit-modules java.se -cp CLASSPATH adservice.AdService [port=N] [dir=DIR]
 * The port is 443 by default, the one AdPanel's address implies. DIR (default: adservice under
 * java.io.tmpdir) gets, when missing, a key store and a trust store for ads.example made with
 * keytool, and a JVM hosts file pointing ads.example and www.game-host.example at 127.0.0.1.
 * The client reaches this server through those files alone; the settings are printed at start.
 */
public class AdService
{
	static final String PASSWORD = "adservice";

	final File dir;
	final int port;
	/** the banner's link, with the bannerid= and zoneid= that make the frame cache the image */
	public final String clickUrl;
	final String imageUrl;
	private final byte[] banner;
	private final ServerSocket server;

	public static void main ( String[] args ) throws Exception
	{
		AdService ads = start ( args );
		System.out.println ( "Ad service stand-in on https://ads.example (127.0.0.1:" + ads.getPort ( ) + "), files in " + ads.dir );
		System.out.println ( "Start the client with:" );
		System.out.println ( "java --limit-modules java.se " + String.join ( " " , ads.clientSettings ( ) )
				+ " -cp " + System.getProperty ( "java.class.path" ) + " client.Client start server=127.0.0.1 port=7777" );
	}

	public static AdService start ( String[] args ) throws Exception
	{
		int port = 443;
		File dir = new File ( System.getProperty ( "java.io.tmpdir" ) , "adservice" );
		for ( String arg : args )
		{
			if ( arg.startsWith ( "port=" ) )
				port = Integer.parseInt ( arg.substring ( 5 ) );
			else if ( arg.startsWith ( "dir=" ) )
				dir = new File ( arg.substring ( 4 ) );
		}
		return new AdService ( dir.getAbsoluteFile ( ) , port );
	}

	AdService ( File dir , int port ) throws Exception
	{
		this.dir = dir;
		dir.mkdirs ( );
		makeStores ( );
		Files.write ( file ( "hosts" ).toPath ( ) ,
				"127.0.0.1 ads.example\n127.0.0.1 www.game-host.example\n".getBytes ( StandardCharsets.US_ASCII ) );

		KeyStore keyStore = KeyStore.getInstance ( "PKCS12" );
		try ( InputStream in = new FileInputStream ( file ( "keystore.p12" ) ) )
		{
			keyStore.load ( in , PASSWORD.toCharArray ( ) );
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance ( KeyManagerFactory.getDefaultAlgorithm ( ) );
		kmf.init ( keyStore , PASSWORD.toCharArray ( ) );
		SSLContext ssl = SSLContext.getInstance ( "TLS" );
		ssl.init ( kmf.getKeyManagers ( ) , null , null );

		server = ssl.getServerSocketFactory ( ).createServerSocket ( port , 50 ,
				InetAddress.getByAddress ( new byte[] { 127 , 0 , 0 , 1 } ) );
		this.port = server.getLocalPort ( );

		// AdPanel's own address has no port, so another port shows only in these two links
		String base = "https://ads.example" + ( this.port == 443 ? "" : ":" + this.port ) + "/game_clients_ads/";
		clickUrl = base + "click.php?bannerid=1&zoneid=1&source=client";
		imageUrl = base + "banner.php?filename=blank_468x60.png&bannerid=1";

		BufferedImage image = new BufferedImage ( 468 , 60 , BufferedImage.TYPE_INT_RGB );
		Graphics g = image.getGraphics ( );
		g.setColor ( Color.white );
		g.fillRect ( 0 , 0 , 468 , 60 );
		g.dispose ( );
		ByteArrayOutputStream png = new ByteArrayOutputStream ( );
		ImageIO.write ( image , "png" , png );
		banner = png.toByteArray ( );

		Thread accept = new Thread ( ( ) ->
		{
			try
			{
				while ( true )
				{
					Socket socket = server.accept ( );
					new Thread ( ( ) -> answer ( socket ) , "ad service request" ).start ( );
				}
			} catch ( IOException e )
			{
				// closed
			}
		} , "ad service accept" );
		accept.start ( );
	}

	/**
	 * Makes the key store for ads.example and a trust store holding its certificate, unless both
	 * are there already.
	 */
	private void makeStores ( ) throws IOException , InterruptedException
	{
		if ( file ( "keystore.p12" ).isFile ( ) && file ( "truststore.p12" ).isFile ( ) )
			return;
		file ( "keystore.p12" ).delete ( );
		file ( "truststore.p12" ).delete ( );
		keytool ( "-genkeypair" , "-alias" , "ads" , "-keyalg" , "RSA" , "-keysize" , "2048" , "-validity" , "3650" ,
				"-dname" , "CN=ads.example" , "-ext" , "SAN=dns:ads.example" ,
				"-keystore" , file ( "keystore.p12" ).getPath ( ) , "-storetype" , "PKCS12" , "-storepass" , PASSWORD , "-keypass" , PASSWORD );
		keytool ( "-exportcert" , "-alias" , "ads" , "-keystore" , file ( "keystore.p12" ).getPath ( ) ,
				"-storepass" , PASSWORD , "-file" , file ( "ads.cer" ).getPath ( ) );
		keytool ( "-importcert" , "-noprompt" , "-alias" , "ads" , "-file" , file ( "ads.cer" ).getPath ( ) ,
				"-keystore" , file ( "truststore.p12" ).getPath ( ) , "-storetype" , "PKCS12" , "-storepass" , PASSWORD );
	}

	private static void keytool ( String... args ) throws IOException , InterruptedException
	{
		String[] command = new String[args.length + 1];
		command[0] = new File ( System.getProperty ( "java.home" ) , "bin/keytool" ).getPath ( );
		System.arraycopy ( args , 0 , command , 1 , args.length );
		Process p = new ProcessBuilder ( command ).redirectErrorStream ( true ).start ( );
		String out = new String ( p.getInputStream ( ).readAllBytes ( ) , StandardCharsets.UTF_8 );
		if ( p.waitFor ( ) != 0 )
			throw new IOException ( "keytool " + args[0] + " failed: " + out );
	}

	/**
	 * Answers one GET request and closes the connection.
	 */
	private void answer ( Socket socket )
	{
		try ( Socket s = socket )
		{
			BufferedReader in = new BufferedReader ( new InputStreamReader ( s.getInputStream ( ) , StandardCharsets.ISO_8859_1 ) );
			String[] request = String.valueOf ( in.readLine ( ) ).split ( " " );
			for ( String line = in.readLine ( ); line != null && line.length ( ) > 0; line = in.readLine ( ) )
				;
			String path = request.length > 1 ? request[1].replaceFirst ( "\\?.*" , "" ) : "";
			String status = "200 OK";
			String type = "text/html; charset=UTF-8";
			byte[] body;
			if ( path.equals ( "/game_clients_ads/applet_ad.php" ) )
				body = ( "<a href='" + clickUrl + "' target='_blank'><img src='" + imageUrl
						+ "' width='468' height='60' border='0' alt=''></a>\n" ).getBytes ( StandardCharsets.UTF_8 );
			else if ( path.equals ( "/game_clients_ads/banner.php" ) )
			{
				body = banner;
				type = "image/png";
			}
			else if ( path.equals ( "/game_clients_ads/click.php" ) )
				body = "<html><body>Banner 1 of the ad service stand-in was clicked.</body></html>\n".getBytes ( StandardCharsets.UTF_8 );
			else
			{
				status = "404 Not Found";
				body = new byte[0];
			}
			OutputStream out = s.getOutputStream ( );
			out.write ( ( "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
					+ "\r\nConnection: close\r\n\r\n" ).getBytes ( StandardCharsets.ISO_8859_1 ) );
			out.write ( body );
			out.flush ( );
		} catch ( IOException e )
		{
			// the client went away
		}
	}

	File file ( String name )
	{
		return new File ( dir , name );
	}

	public int getPort ( )
	{
		return port;
	}

	/**
	 * The JVM settings that point a client at this server.
	 */
	public String[] clientSettings ( )
	{
		return new String[] { "-Djdk.net.hosts.file=" + file ( "hosts" ) , "-Djavax.net.ssl.trustStore=" + file ( "truststore.p12" ) ,
				"-Djavax.net.ssl.trustStorePassword=" + PASSWORD };
	}

	public void close ( ) throws IOException
	{
		server.close ( );
	}
}
