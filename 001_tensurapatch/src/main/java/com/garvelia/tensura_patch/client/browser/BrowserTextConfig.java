/*
 * Supplies the browser screen's display strings, each with a built-in default that a UTF-8
 * properties file in config can override. Every getter goes through ensureLoaded. On its first
 * call it reads the file if present, replaces each string whose key has a non-blank value, and
 * rewrites the file with the full set of current strings. After that first attempt, whether or not
 * it succeeded, the values stay fixed for the rest of the run.
 */
package com.garvelia.tensura_patch.client.browser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public final class BrowserTextConfig {
    private static final Path FILE = Paths.get("config", "tensura_patch-browser-lang.properties");
    /**
     * Becomes true after the first load attempt even if an IOException interrupted it, so failures
     * are not retried.
     */
    private static volatile boolean loaded;

    /**
     * These initial values are used whenever the file is missing, unreadable or leaves a key
     * blank. Each one is passed to read as its own fallback.
     */
    private static volatile String tabTooltip = "维基";
    private static volatile String panelTitle = "浏览器";
    private static volatile String buttonReloadShort = "刷";
    private static volatile String buttonGoShort = "转";
    private static volatile String buttonGo = "转到";
    private static volatile String buttonClose = "关闭";
    private static volatile String statusWebView2 = "WebView2 边缘内核 (JNI)";
    private static volatile String statusFallbackPrefix = "后备: ";
    private static volatile String statusLoading = "加载中...";
    private static volatile String statusDone = "完成";
    private static volatile String invalidUrl = "无效地址";
    private static volatile String loadFailedPrefix = "加载失败: ";
    private static volatile String errorTitle = "错误";
    private static volatile String unableOpenPage = "无法打开页面。";
    private static volatile String linksTitle = "Links";

    private BrowserTextConfig() {
    }

    public static String tabTooltip() {
        ensureLoaded();
        return tabTooltip;
    }

    public static String panelTitle() {
        ensureLoaded();
        return panelTitle;
    }

    public static String buttonReloadShort() {
        ensureLoaded();
        return buttonReloadShort;
    }

    public static String buttonGoShort() {
        ensureLoaded();
        return buttonGoShort;
    }

    public static String buttonGo() {
        ensureLoaded();
        return buttonGo;
    }

    public static String buttonClose() {
        ensureLoaded();
        return buttonClose;
    }

    public static String statusWebView2() {
        ensureLoaded();
        return statusWebView2;
    }

    public static String statusFallbackPrefix() {
        ensureLoaded();
        return statusFallbackPrefix;
    }

    public static String statusLoading() {
        ensureLoaded();
        return statusLoading;
    }

    public static String statusDone() {
        ensureLoaded();
        return statusDone;
    }

    public static String invalidUrl() {
        ensureLoaded();
        return invalidUrl;
    }

    public static String loadFailedPrefix() {
        ensureLoaded();
        return loadFailedPrefix;
    }

    public static String errorTitle() {
        ensureLoaded();
        return errorTitle;
    }

    public static String unableOpenPage() {
        ensureLoaded();
        return unableOpenPage;
    }

    public static String linksTitle() {
        ensureLoaded();
        return linksTitle;
    }

    private static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        try {
            // The directory is created before reading so that writeFile can create the file on a
            // first run.
            Files.createDirectories(FILE.getParent());
            if (Files.exists(FILE)) {
                // Properties.load on a UTF-8 Reader keeps the non-ASCII defaults and overrides
                // intact, whereas loading from an InputStream would assume ISO-8859-1.
                Properties p = new Properties();
                try (BufferedReader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
                    p.load(reader);
                }
                tabTooltip = read(p, "tab.tooltip", tabTooltip);
                panelTitle = read(p, "panel.title", panelTitle);
                buttonReloadShort = read(p, "button.reload_short", buttonReloadShort);
                buttonGoShort = read(p, "button.go_short", buttonGoShort);
                buttonGo = read(p, "button.go", buttonGo);
                buttonClose = read(p, "button.close", buttonClose);
                statusWebView2 = read(p, "status.webview2", statusWebView2);
                statusFallbackPrefix = read(p, "status.fallback_prefix", statusFallbackPrefix);
                statusLoading = read(p, "status.loading", statusLoading);
                statusDone = read(p, "status.done", statusDone);
                invalidUrl = read(p, "status.invalid_url", invalidUrl);
                loadFailedPrefix = read(p, "status.load_failed_prefix", loadFailedPrefix);
                errorTitle = read(p, "status.error_title", errorTitle);
                unableOpenPage = read(p, "status.unable_open_page", unableOpenPage);
                linksTitle = read(p, "panel.links_title", linksTitle);
            }
            // Runs whether or not the file existed, so a fresh install gets a template with every
            // key and an existing file gains any missing keys. Unknown keys and custom comments
            // are dropped.
            writeFile();
        } catch (IOException ignored) {
        }
        loaded = true;
    }

    /**
     * Trims the value, and returns def for a missing key or one holding only spaces. For example,
     * status.done=   keeps the current default, while status.done= OK  gives OK.
     */
    private static String read(Properties p, String key, String def) {
        String v = p.getProperty(key);
        if (v == null) {
            return def;
        }
        String t = v.trim();
        return t.isEmpty() ? def : t;
    }

    private static void writeFile() throws IOException {
        // Values are written exactly as held, in a fixed order that differs from the getters:
        // panel.links_title comes right after panel.title.
        String out = "# Browser text localization\n"
                + "tab.tooltip=" + tabTooltip + "\n"
                + "panel.title=" + panelTitle + "\n"
                + "panel.links_title=" + linksTitle + "\n"
                + "button.reload_short=" + buttonReloadShort + "\n"
                + "button.go_short=" + buttonGoShort + "\n"
                + "button.go=" + buttonGo + "\n"
                + "button.close=" + buttonClose + "\n"
                + "status.webview2=" + statusWebView2 + "\n"
                + "status.fallback_prefix=" + statusFallbackPrefix + "\n"
                + "status.loading=" + statusLoading + "\n"
                + "status.done=" + statusDone + "\n"
                + "status.invalid_url=" + invalidUrl + "\n"
                + "status.load_failed_prefix=" + loadFailedPrefix + "\n"
                + "status.error_title=" + errorTitle + "\n"
                + "status.unable_open_page=" + unableOpenPage + "\n";
        // Overwrites the whole file as UTF-8, the same charset used when reading it.
        Files.writeString(FILE, out, StandardCharsets.UTF_8);
    }
}
