/*
 * Shows one banner image, shared by every panel, and opens the banner's link in a browser when it
 * is clicked. All state is static. The first panel starts a single low-priority thread. On each
 * cycle that thread fetches an HTML snippet, pulls out the link and image addresses, and loads the
 * image from a local map, a download helper or the toolkit. It then repaints every registered
 * panel and sleeps. After five successful fetches it stops using the network and shows random
 * cached entries instead.
 */
package client.gui;

import client.BrowserControl;
import client.ClientContextManager;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.ImageObserver;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AdPanel extends Container implements Runnable, ImageObserver {

    private static int delay = 60000; // 1 minutes
    private static Thread instance = null;
    private static boolean keepRunning = true;
    private static Image adImage = null;
    private static String bannerClickURL = null;
    /**
     * Holds every live panel, so the thread can repaint each one after an image change. The first
     * constructor creates it together with imageCache, and stopAdPanelThread sets it to null.
     */
    private static Vector adPanelVector = null;

    /**
     * Each key is the image address joined to the click address. Each value is a three-element
     * array of image, image address and click address.
     */
    private static Hashtable imageCache = null;

    /**
     * Counts fetches that found a usable image tag. Once it reaches 5, getNextImage only draws
     * from imageCache.
     */
    private static int numberOfImageRequest = 0;



    public AdPanel() {

        if (adPanelVector == null) {
            adPanelVector = new Vector();
            imageCache = new Hashtable();
        }

        adPanelVector.addElement(this);

        // Only the first panel, or the first after stopAdPanelThread, starts the thread; later
        // panels just register in adPanelVector and get repainted by it.
        if (instance == null) {
            keepRunning = true;
            instance = new Thread(this);
            instance.setPriority(Thread.MIN_PRIORITY);
            instance.setName("Ad Panel Thread");
            instance.start();
        }

        SymMouse aSymMouse = new SymMouse();
        this.addMouseListener(aSymMouse);

        SymMouseMotion aSymMouseMotion = new SymMouseMotion();
        this.addMouseMotionListener(aSymMouseMotion);

    }


    /**
     * Runs on the ad thread and sets the static adImage and bannerClickURL. Any exception,
     * including a network failure, is swallowed, so the previous banner stays on screen.
     */
    public void getNextImage() {
        try {

            if (numberOfImageRequest >= 5) {
                getImageFromCacheRandomly();
                return;
            }

            // The current time in binary is appended as a query value, so each request URL
            // differs; for example, 5 ms gives "101".
            String addUrlPath = "https://ads.example/game_clients_ads/applet_ad.php?_entered_client_id=" + Long.toBinaryString(System.currentTimeMillis());


            URL adFileURL = new URL(addUrlPath);
            BufferedReader in = new BufferedReader(new InputStreamReader(adFileURL.openConnection().getInputStream()));

            String inputLine = null;
            int aHrefStart = -1;
            int aHrefStop = -1;
            int imgSrcStart = -1;
            int imgSrcStop = -1;

            String imgURL = null;
            boolean successful = false;

            // look for the first line holding a link that wraps an image
            while ((inputLine = in.readLine()) != null) {

                String aHrefPrevStr = "<a href='";
                aHrefStart = inputLine.indexOf(aHrefPrevStr);

                if (aHrefStart == -1) {
                    continue;
                }
                aHrefStart = aHrefStart + aHrefPrevStr.length();

                // The closing quote is searched from one character past the value start, so the
                // value is always taken as at least one character long.
                aHrefStop = inputLine.indexOf("'", aHrefStart + 1);
                if (aHrefStop == -1) {
                    continue;
                }

                String imgSrcPrevStr = "<img src='";
                // The image tag must come after the link's closing quote on the same line. A line
                // that fails any step is skipped and the next line is tried.
                imgSrcStart = inputLine.indexOf(imgSrcPrevStr, aHrefStop + 1);
                if (imgSrcStart == -1) {
                    continue;
                }
                imgSrcStart = imgSrcStart + imgSrcPrevStr.length();

                imgSrcStop = inputLine.indexOf("'", imgSrcStart + 1);
                if (imgSrcStop == -1) {
                    continue;
                }

                imgURL = inputLine.substring(imgSrcStart, imgSrcStop);
                bannerClickURL = inputLine.substring(aHrefStart, aHrefStop);
                successful = true;
                break;

            }

            try {
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Only a successful parse counts toward the five-fetch limit. A page with no matching
            // line leaves both the banner and the counter unchanged.
            if (successful && imgURL != null && imgURL.length() > 0) {

                if (!getImageFromCache(imgURL, bannerClickURL)) {
                    // When all three parameters are present they form a local file name; for
                    // example, bannerid=7, zoneid=3 and filename=a.gif give "7_3_a.gif". Otherwise
                    // the toolkit loads the image straight from its URL.
                    String bannerID = getFormParameterFromUrl(bannerClickURL, "bannerid");
                    String zoneID = getFormParameterFromUrl(bannerClickURL, "zoneid");

                    String fileName = getFormParameterFromUrl(imgURL, "filename");

                    if (bannerID == null || zoneID == null || fileName == null) {
                        adImage = getToolkit().getImage(new URL(imgURL));
                    } else {
                        String fName = bannerID + "_" + zoneID + "_" + fileName;
                        adImage = ClientContextManager.getClientContextManager().getRootestWindow().getImageFromWebOrCache(imgURL, fName);
                    }

                    add2Cache(adImage, imgURL, bannerClickURL);

                }


                numberOfImageRequest++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null image is not stored, so lookups and random picks never return a null image.
     */
    private void add2Cache(Image img, String url, String click) {
        if (img != null) {
            imageCache.put(url + click, new Object[]{img, url, click});
        }
    }

    /**
     * If this address pair was stored before, it returns true and makes that entry the current
     * banner. The stored click address always equals the one passed in, because it is part of the
     * key.
     */
    private boolean getImageFromCache(String url, String click) {
        Object[] current = (Object[]) imageCache.get(url + click);
        if (current != null) {
            adImage = (Image) current[0];
            bannerClickURL = (String) current[2];
            return true;
        }

        return false;
    }

    /**
     * Picks an index from 0 to size-1 and walks the enumeration up to it; for example, size 3 and
     * a random value of 0.7 give index 2, the third element in enumeration order. An empty cache
     * leaves the banner unchanged.
     */
    private void getImageFromCacheRandomly() {
        if (imageCache.size() > 0) {
            int index = (int) (Math.random() * imageCache.size());
            Enumeration e = imageCache.elements();

            int i = 0;
            while (e.hasMoreElements()) {
                Object[] current = (Object[]) e.nextElement();
                if (i == index) {
                    adImage = (Image) current[0];
                    bannerClickURL = (String) current[2];
                    return;
                }
                i++;
            }

        }

    }


    /**
     * Returns the text between "what=" and the next "&". If the name is absent, or no "&" follows
     * the value, it returns null.
     */
    private String getFormParameterFromUrl(String url, String what) {

        int wStart = url.indexOf(what + "=");
        if (wStart != -1) {
            wStart = wStart + (what + "=").length();
            int wEnd = url.indexOf("&", wStart);
            if (wEnd != -1) {
                return url.substring(wStart, wEnd);
            }
        }

        return null;
    }

    /**
     * Calls paint directly, skipping the default background clear.
     */
    public void update(Graphics g) {
        paint(g);
    }


    public void paint(Graphics g) {
        if (adImage != null) {
            // The image is always drawn scaled to 468x60 at the origin. Passing this as observer
            // lets the inherited Component handler repaint as image data arrives.
            g.drawImage(adImage, 0, 0, 468, 60, this);
        }
    }

    /**
     * An exception ends only the current cycle, after it is printed. When the loop exits, instance
     * is cleared so that a later constructor starts a new thread.
     */
    public void run() {
        while (keepRunning) {
            try {
                getNextImage();

                try {
                    // Repaint failures are ignored so that the sleep still happens.
                    for (int i = 0; i < adPanelVector.size(); i++) {
                        ((AdPanel) adPanelVector.elementAt(i)).repaint();
                    }
                } catch (Exception e) {

                }

                // stopAdPanelThread interrupts this sleep, so the stop flag is checked at once.
                Thread.sleep(delay);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        instance = null;
    }

    /**
     * Stops the shared thread for all panels, not just this one. It also drops the list, so the
     * next constructor creates both a new list and a new cache.
     */
    public void stopAdPanelThread() {
        keepRunning = false;
        adPanelVector = null;
        if (instance != null) {
            instance.interrupt();
        }
        instance = null;
    }

    /**
     * Unregisters only this panel; the thread keeps running even when no panels remain.
     */
    public void adPanelIsRemoved() {
        if (adPanelVector != null) {
            adPanelVector.removeElement(this);
        }
    }

    /**
     * Each handler forwards an event only when it comes from this panel.
     */
    class SymMouse extends java.awt.event.MouseAdapter {
        public void mouseReleased(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
            if (object == AdPanel.this)
                AdPanel_MouseReleased(event);
        }

        public void mousePressed(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
            if (object == AdPanel.this)
                AdPanel_MousePressed(event);
        }

        public void mouseEntered(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
            if (object == AdPanel.this)
                AdPanel_MouseEntered(event);
        }
    }


    void AdPanel_MouseEntered(java.awt.event.MouseEvent event) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Set on press and cleared on release. The link opens only if the panel is still armed at
     * release, so dragging out and releasing outside does nothing.
     */
    boolean armed = false;

    void AdPanel_MousePressed(java.awt.event.MouseEvent event) {
        ClientContextManager.setRequestFocusOnTextField(this);

        armed = true;
    }


    void AdPanel_MouseReleased(java.awt.event.MouseEvent event) {

        if (armed) {
            armed = false;

            try {
                if (bannerClickURL != null && bannerClickURL.length() > 0) {
                    // Because bannerClickURL is static, this opens the link of whatever banner is
                    // currently shared, in a "_blank" target. Errors are ignored.
                    BrowserControl.displayURL(bannerClickURL, "_blank");
                }
            } catch (Exception e) {
            }
        }
    }

    class SymMouseMotion extends MouseMotionAdapter {
        public void mouseDragged(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
            if (object == AdPanel.this)
                AdPanel_MouseDragged(event);
        }
    }


    /**
     * Event coordinates are relative to the panel, so only the bounds' width and height matter;
     * for example, with a width of 468, x=470 disarms the panel.
     */
    void AdPanel_MouseDragged(MouseEvent event) {
        Rectangle r = getBounds();

        if (event.getX() >= 0 && event.getX() <= r.width &&
                event.getY() >= 0 && event.getY() <= r.height) {
            armed = true;
        } else {
            armed = false;
        }
    }

}
