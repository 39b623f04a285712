/*
 * Pairs a default loader built from the URL with a caller-supplied game loader, starts both, and
 * reports their combined progress as a percentage. Both loaders are static fields set by the
 * constructor, so the static methods need an instance to have been created first.
 */
package client.gui.nith;

import java.net.URL;

public class ImageLoadingManager {
	
	static DefaultImageLoader defaultImgLoader;
	static DefaultImageLoader gameImageLoader;
	URL path;
	
	public ImageLoadingManager(URL url, DefaultImageLoader gameLoader){
		path = url;
		defaultImgLoader = new DefaultImageLoader(url);
		gameImageLoader = gameLoader;
	}
	
	public static void startLoadingImages(){
		defaultImgLoader.startLoading();
        gameImageLoader.startLoading();
	}
	
	public static DefaultImageLoader getDefaultImageLoader(){
		
		return defaultImgLoader;
	}
	
	public static int getLoadingPercentage(){
		if ( defaultImgLoader == null || gameImageLoader == null ){
			return 0;
		}
		
		int total = defaultImgLoader.getTotalImageSize();
		int loaded = defaultImgLoader.getLoadedImageSize();
		
		total += gameImageLoader.getTotalImageSize();
		loaded += gameImageLoader.getLoadedImageSize();
		
		// Integer division, e.g. default loader done at 30236 of 30236 and game loader at 0 of
		// 30236 gives 3023600 / 60472 = 50.
		int percentage =  loaded * 100 / total; 
		
		if ( percentage > 100 ){
			 percentage = 100; 
		}
		return percentage;
	}
}
