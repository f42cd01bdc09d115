package com.garvelia.tensura_patch.client.browser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Java side of the JNI bridge to the WebView2 host (native library tensura_patch_webview2), on 64-bit Windows only.
 * The library is loaded once, when this class initialises; until it has loaded, every call stays on the Java side
 * and diagnostics() says why the browser is unavailable.
 */
public final class WebView2BrowserSession {
    private static final String LIBRARY = "tensura_patch_webview2";
    private static final Path ELEMENT_RULES_FILE = Paths.get("config", "tensura_patch-browser-elements.txt");

    /**
     * Declared before AVAILABLE without an initialiser, so the value loadLibrary sets is kept.
     */
    private static String diagnostics;
    private static final boolean AVAILABLE = loadLibrary();

    private static volatile String lastUrl;
    /**
     * Whether the native view is open, and the content size it was last given.
     */
    private static boolean created;
    private static int width;
    private static int height;

    private WebView2BrowserSession() {
    }

    private static boolean loadLibrary() {
        String os = System.getProperty("os.name", "");
        String arch = System.getProperty("os.arch", "");
        if (!os.startsWith("Windows") || !(arch.equals("amd64") || arch.equals("x86_64"))) {
            diagnostics = "WebView2 needs 64-bit Windows; this is " + os + " " + arch;
            return false;
        }
        try {
            System.loadLibrary(LIBRARY);
            diagnostics = "WebView2 native library loaded";
            return true;
        } catch (Throwable t) {
            diagnostics = "WebView2 native library " + LIBRARY + " did not load: " + t;
            return false;
        }
    }

    public static boolean isAvailable() {
        return AVAILABLE;
    }

    public static String diagnostics() {
        return diagnostics;
    }

    /**
     * While the view is open, the page it shows (after history moves and redirects); otherwise the last URL handed to
     * ensureBrowser or loadUrl, else the configured homepage.
     */
    public static synchronized String getLastOrCurrentUrl() {
        if (open()) {
            remember(nativeCurrentUrl());
        }
        return lastOrHomepage();
    }

    private static String lastOrHomepage() {
        String url = lastUrl;
        return url != null ? url : BrowserClientConfig.homepage();
    }

    private static void remember(String url) {
        if (url != null && !url.isBlank()) {
            lastUrl = url.trim();
        }
    }

    /**
     * Opens the view at the URL on first use (with the policy toggles and the element rules) and afterwards only
     * follows size changes.
     */
    public static synchronized void ensureBrowser(String url, int width, int height) {
        remember(url);
        if (!AVAILABLE) {
            return;
        }
        if (!created) {
            created = nativeCreate(lastOrHomepage(), width, height, BrowserClientConfig.blockNewWindows(),
                    BrowserClientConfig.removeWorkbenchTitlebar(), BrowserClientConfig.removeTransitionSpace(), elementSelectors());
            WebView2BrowserSession.width = width;
            WebView2BrowserSession.height = height;
        } else if (width != WebView2BrowserSession.width || height != WebView2BrowserSession.height) {
            resize(width, height);
        }
    }

    /**
     * One CSS selector per line. A comment is a line of "#" alone or "#" and a space, so id selectors such as
     * #transition-space stay rules.
     */
    private static String[] elementSelectors() {
        try {
            return Files.readAllLines(ELEMENT_RULES_FILE, StandardCharsets.UTF_8).stream()
                    .map(String::trim)
                    .filter(line -> !line.isEmpty() && !line.equals("#") && !line.matches("#\\s.*"))
                    .toArray(String[]::new);
        } catch (IOException e) {
            return new String[0];
        }
    }

    private static boolean open() {
        return AVAILABLE && created;
    }

    public static synchronized void loadUrl(String url) {
        remember(url);
        if (open()) {
            nativeLoadUrl(lastOrHomepage());
        }
    }

    public static synchronized void back() {
        if (open()) {
            nativeBack();
        }
    }

    public static synchronized void forward() {
        if (open()) {
            nativeForward();
        }
    }

    public static synchronized void reload() {
        if (open()) {
            nativeReload();
        }
    }

    public static synchronized void resize(int width, int height) {
        if (open()) {
            WebView2BrowserSession.width = width;
            WebView2BrowserSession.height = height;
            nativeResize(width, height);
        }
    }

    public static synchronized void draw(double x1, double y1, double x2, double y2) {
        if (open()) {
            nativeDraw(x1, y1, x2, y2);
        }
    }

    public static synchronized void injectMouseButton(int x, int y, int button, boolean pressed) {
        if (open()) {
            nativeMouseButton(x, y, button, pressed);
        }
    }

    public static synchronized void injectMouseWheel(int x, int y, int delta) {
        if (open()) {
            nativeMouseWheel(x, y, delta);
        }
    }

    public static synchronized void injectMouseMove(int x, int y, boolean outside) {
        if (open()) {
            nativeMouseMove(x, y, outside);
        }
    }

    /**
     * Closes the view; the native side keeps its profile (history, cookies) and the next ensureBrowser reopens it
     * at the last URL.
     */
    public static synchronized void closeBrowserKeepState() {
        if (open()) {
            nativeClose();
            created = false;
        }
    }

    private static native boolean nativeCreate(String url, int width, int height, boolean blockNewWindows,
            boolean removeWorkbenchTitlebar, boolean removeTransitionSpace, String[] removeSelectors);

    private static native void nativeLoadUrl(String url);

    private static native String nativeCurrentUrl();

    private static native void nativeBack();

    private static native void nativeForward();

    private static native void nativeReload();

    private static native void nativeResize(int width, int height);

    private static native void nativeDraw(double x1, double y1, double x2, double y2);

    private static native void nativeMouseButton(int x, int y, int button, boolean pressed);

    private static native void nativeMouseWheel(int x, int y, int delta);

    private static native void nativeMouseMove(int x, int y, boolean outside);

    private static native void nativeClose();
}
