/*
 * Holds the in-game browser's client settings, read lazily from a UTF-8 properties file under
 * config the first time any getter runs. Each getter calls ensureLoaded, which loads once under
 * the class lock. It then copies the bundled skin images to the configured paths if absent,
 * creates the element rules file if absent, and finally rewrites the properties file from the
 * current field values. Because of that rewrite, missing keys are filled in and the file shows the
 * values actually applied.
 */
package com.garvelia.tensura_patch.client.browser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public final class BrowserClientConfig {
    private static final Path FILE = Paths.get("config", "tensura_patch-browser.properties");
    private static final Path ELEMENT_RULES_FILE = Paths.get("config", "tensura_patch-browser-elements.txt");

    private static final String KEY_HOMEPAGE = "homepage";
    private static final String KEY_BLOCK_NEW_WINDOWS = "webview2.block_new_windows";
    private static final String KEY_REMOVE_WORKBENCH_TITLEBAR = "webview2.remove_workbench_titlebar";
    private static final String KEY_REMOVE_TRANSITION_SPACE = "webview2.remove_transition_space";
    private static final String KEY_SHOW_NAV_BUTTONS = "ui.show_nav_buttons";
    private static final String KEY_SHOW_ADDRESS_AND_GO = "ui.show_address_and_go";
    private static final String KEY_FORCE_FIRST_OPEN_URL = "startup.force_first_open_url";
    private static final String KEY_FIRST_OPEN_URL = "startup.first_open_url";
    private static final String KEY_UI_BROWSER_ICON_FILE = "ui.skin.browser_icon_file";
    private static final String KEY_UI_NAV_BUTTON_BG_FILE = "ui.skin.nav_button_bg_file";

    private static final String DEFAULT_HOMEPAGE =
            "https://wiki.example/home";

    private static final boolean DEFAULT_BLOCK_NEW_WINDOWS = true;
    private static final boolean DEFAULT_REMOVE_WORKBENCH_TITLEBAR = true;
    private static final boolean DEFAULT_REMOVE_TRANSITION_SPACE = true;
    private static final boolean DEFAULT_SHOW_NAV_BUTTONS = true;
    private static final boolean DEFAULT_SHOW_ADDRESS_AND_GO = false;
    private static final boolean DEFAULT_FORCE_FIRST_OPEN_URL = true;
    private static final String DEFAULT_FIRST_OPEN_URL =
            "https://wiki.example/home";
    private static final String DEFAULT_BROWSER_ICON_FILE =
            "config/tensura_patch/browser_ui/browser_tab_icon.png";
    private static final String DEFAULT_NAV_BUTTON_BG_FILE =
            "config/tensura_patch/browser_ui/nav_button_bg.png";
    private static final String RESOURCE_BROWSER_ICON_FILE =
            "/assets/tensura_patch/textures/gui/browser_tab_icon.png";
    private static final String RESOURCE_NAV_BUTTON_BG_FILE =
            "/assets/tensura_patch/textures/gui/nav_button_bg.png";

    /**
     * Each field starts at its default and changes only when the file supplies a usable value, so
     * an absent or unreadable file leaves the defaults in place.
     */
    private static volatile String homepage = DEFAULT_HOMEPAGE;
    private static volatile boolean blockNewWindows = DEFAULT_BLOCK_NEW_WINDOWS;
    private static volatile boolean removeWorkbenchTitlebar = DEFAULT_REMOVE_WORKBENCH_TITLEBAR;
    private static volatile boolean removeTransitionSpace = DEFAULT_REMOVE_TRANSITION_SPACE;
    private static volatile boolean showNavButtons = DEFAULT_SHOW_NAV_BUTTONS;
    private static volatile boolean showAddressAndGo = DEFAULT_SHOW_ADDRESS_AND_GO;
    private static volatile boolean forceFirstOpenUrl = DEFAULT_FORCE_FIRST_OPEN_URL;
    private static volatile String firstOpenUrl = DEFAULT_FIRST_OPEN_URL;
    private static volatile String browserIconFile = DEFAULT_BROWSER_ICON_FILE;
    private static volatile String navButtonBgFile = DEFAULT_NAV_BUTTON_BG_FILE;
    /**
     * Set after the first load attempt whether or not it succeeded, so ensureLoaded never retries.
     */
    private static volatile boolean loaded;

    private BrowserClientConfig() {
    }

    public static String homepage() {
        ensureLoaded();
        return homepage;
    }

    public static boolean blockNewWindows() {
        ensureLoaded();
        return blockNewWindows;
    }

    public static boolean removeWorkbenchTitlebar() {
        ensureLoaded();
        return removeWorkbenchTitlebar;
    }

    public static boolean removeTransitionSpace() {
        ensureLoaded();
        return removeTransitionSpace;
    }

    public static boolean showNavButtons() {
        ensureLoaded();
        return showNavButtons;
    }

    public static boolean showAddressAndGo() {
        ensureLoaded();
        return showAddressAndGo;
    }

    public static boolean forceFirstOpenUrl() {
        ensureLoaded();
        return forceFirstOpenUrl;
    }

    public static String firstOpenUrl() {
        ensureLoaded();
        return firstOpenUrl;
    }

    public static String browserIconFile() {
        ensureLoaded();
        return browserIconFile;
    }

    public static String navButtonBgFile() {
        ensureLoaded();
        return navButtonBgFile;
    }

    /**
     * Synchronized so that concurrent first calls parse and write the files only once. Every later
     * call returns at the loaded check.
     */
    private static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        Properties props = new Properties();
        try {
            // The config directory is created first so that writeFile can succeed on a first run
            // with no file yet.
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                try (BufferedReader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                    props.load(reader);
                }
                // A missing key falls back to the default. A present but blank value also keeps
                // the current value, for example homepage= leaves the default homepage.
                String raw = props.getProperty(KEY_HOMEPAGE, DEFAULT_HOMEPAGE).trim();
                if (!raw.isEmpty()) {
                    homepage = raw;
                }
                // Boolean.parseBoolean returns true only for the text true in any letter case. A
                // value such as yes or 1 therefore turns the toggle off instead of falling back to
                // the default.
                blockNewWindows = Boolean.parseBoolean(props.getProperty(KEY_BLOCK_NEW_WINDOWS, String.valueOf(DEFAULT_BLOCK_NEW_WINDOWS)));
                removeWorkbenchTitlebar = Boolean.parseBoolean(props.getProperty(KEY_REMOVE_WORKBENCH_TITLEBAR, String.valueOf(DEFAULT_REMOVE_WORKBENCH_TITLEBAR)));
                removeTransitionSpace = Boolean.parseBoolean(props.getProperty(KEY_REMOVE_TRANSITION_SPACE, String.valueOf(DEFAULT_REMOVE_TRANSITION_SPACE)));
                showNavButtons = Boolean.parseBoolean(props.getProperty(KEY_SHOW_NAV_BUTTONS, String.valueOf(DEFAULT_SHOW_NAV_BUTTONS)));
                showAddressAndGo = Boolean.parseBoolean(props.getProperty(KEY_SHOW_ADDRESS_AND_GO, String.valueOf(DEFAULT_SHOW_ADDRESS_AND_GO)));
                forceFirstOpenUrl = Boolean.parseBoolean(props.getProperty(KEY_FORCE_FIRST_OPEN_URL, String.valueOf(DEFAULT_FORCE_FIRST_OPEN_URL)));
                String first = props.getProperty(KEY_FIRST_OPEN_URL, DEFAULT_FIRST_OPEN_URL).trim();
                if (!first.isEmpty()) {
                    firstOpenUrl = first;
                }
                String iconPath = props.getProperty(KEY_UI_BROWSER_ICON_FILE, DEFAULT_BROWSER_ICON_FILE).trim();
                if (!iconPath.isEmpty()) {
                    browserIconFile = iconPath;
                }
                String navBgPath = props.getProperty(KEY_UI_NAV_BUTTON_BG_FILE, DEFAULT_NAV_BUTTON_BG_FILE).trim();
                if (!navBgPath.isEmpty()) {
                    navButtonBgFile = navBgPath;
                }
            }
            // Runs after the paths are parsed, so the bundled images go to the locations
            // configured in the file, not to the defaults.
            ensureDefaultUiFiles();
            ensureDefaultElementRulesFile();
            // Rewrites the file on every first load, even when it already existed. This adds
            // missing keys with their current values and drops any keys or comments that writeFile
            // does not emit.
            writeFile();
        } catch (IOException ignored) {
        }
        // Any IOException above skips the remaining steps; for example, a failed image copy skips
        // writeFile. Values already parsed stay in effect, and loaded is still set.
        loaded = true;
    }

    private static void writeFile() throws IOException {
        // Booleans are written bare because they print as true or false, while string values go
        // through escape.
        String out = "# Browser client config (Win64 WebView2 preferred)\n"
                + "# Homepage loaded by the in-game browser page.\n"
                + KEY_HOMEPAGE + "=" + escape(homepage) + "\n"
                + "# WebView2 policy toggles\n"
                + KEY_BLOCK_NEW_WINDOWS + "=" + blockNewWindows + "\n"
                + KEY_REMOVE_WORKBENCH_TITLEBAR + "=" + removeWorkbenchTitlebar + "\n"
                + KEY_REMOVE_TRANSITION_SPACE + "=" + removeTransitionSpace + "\n"
                + "# Browser UI / startup behavior\n"
                + KEY_SHOW_NAV_BUTTONS + "=" + showNavButtons + "\n"
                + KEY_SHOW_ADDRESS_AND_GO + "=" + showAddressAndGo + "\n"
                + KEY_FORCE_FIRST_OPEN_URL + "=" + forceFirstOpenUrl + "\n"
                + KEY_FIRST_OPEN_URL + "=" + escape(firstOpenUrl) + "\n"
                + "# UI skin files (first run auto-generates defaults)\n"
                + KEY_UI_BROWSER_ICON_FILE + "=" + escape(browserIconFile) + "\n"
                + KEY_UI_NAV_BUTTON_BG_FILE + "=" + escape(navButtonBgFile) + "\n";
        // Files.writeString creates or truncates the file, so the previous contents are fully
        // replaced.
        Files.writeString(FILE, out, StandardCharsets.UTF_8);
    }

    /**
     * Doubles each backslash, so the next load reads a value such as a Windows path back unchanged.
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\");
    }

    /**
     * The two images are handled one after the other. A missing bundled resource for the first
     * does not stop the second, but an IOException from the first does.
     */
    private static void ensureDefaultUiFiles() throws IOException {
        copyBundledIfMissing(RESOURCE_BROWSER_ICON_FILE, browserIconFile);
        copyBundledIfMissing(RESOURCE_NAV_BUTTON_BG_FILE, navButtonBgFile);
    }

    private static void ensureDefaultElementRulesFile() throws IOException {
        // The null check guards against a bare file name with no parent directory.
        Path parent = ELEMENT_RULES_FILE.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        // An existing rules file is never rewritten, so user edits survive every load. Only a
        // missing file gets the defaults.
        if (Files.exists(ELEMENT_RULES_FILE)) {
            return;
        }
        String defaults = """
                # Tensura Patch browser element removal rules
                # One CSS selector per line. Lines starting with # are comments.
                # These default rules migrated from previous built-in removal behavior.
                #workbench-titlebar
                #transition-space
                """;
        Files.writeString(ELEMENT_RULES_FILE, defaults, StandardCharsets.UTF_8);
    }

    /**
     * Never overwrites an existing target. If the bundled resource is absent or the target path is
     * invalid, nothing is written and BrowserUiSkin uses its fallback texture. A target created
     * between the check and the copy makes Files.copy throw, which ends loading early.
     */
    private static void copyBundledIfMissing(String resourcePath, String targetFile) throws IOException {
        Path target;
        try {
            // A relative path, such as the default under config/tensura_patch/browser_ui, resolves
            // against the process working directory.
            target = Paths.get(targetFile);
        } catch (InvalidPathException e) {
            return;
        }
        if (Files.exists(target)) {
            return;
        }
        Path parent = target.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        // The leading slash makes the resource path absolute from the classpath root rather than
        // relative to this class's package.
        try (InputStream in = BrowserClientConfig.class.getResourceAsStream(resourcePath)) {
            if (in == null) {
                return;
            }
            Files.copy(in, target);
        }
    }
}
