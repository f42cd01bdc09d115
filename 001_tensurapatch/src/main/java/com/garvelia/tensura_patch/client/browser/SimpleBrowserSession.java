package com.garvelia.tensura_patch.client.browser;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text browser used whenever WebView2 is unavailable. One session is shared by every screen: a page loads off the
 * render thread with the JDK's HTTP client, and the screens read the loaded page on each frame.
 */
public final class SimpleBrowserSession {
    public record LinkEntry(String text, String url) {
    }

    /**
     * One loaded page, replaced as a whole so a frame never sees half of a page.
     */
    private record Page(String title, String text, List<LinkEntry> links, int textColor, int backgroundColor, int linkColor) {
    }

    // Light text and link colours on a black background, readable on the screens' dark panels.
    private static final int DEFAULT_TEXT_COLOR = 0xE0E0E0;
    private static final int DEFAULT_BACKGROUND_COLOR = 0x000000;
    private static final int DEFAULT_LINK_COLOR = 0x80C0FF;
    private static final Page EMPTY = new Page("", "", List.of(), DEFAULT_TEXT_COLOR, DEFAULT_BACKGROUND_COLOR, DEFAULT_LINK_COLOR);

    private static final Pattern SCHEME = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://");
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Za-z_:][-A-Za-z0-9_:.]*)\\s*(?:=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+)))?");
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]{1,7}|#[xX][0-9A-Fa-f]{1,6}|[A-Za-z][A-Za-z0-9]*);");
    private static final Map<String, String> ENTITIES = Map.ofEntries(
            Map.entry("amp", "&"), Map.entry("lt", "<"), Map.entry("gt", ">"), Map.entry("quot", "\""),
            Map.entry("apos", "'"), Map.entry("nbsp", " "), Map.entry("copy", "\u00a9"), Map.entry("reg", "\u00ae"),
            Map.entry("trade", "\u2122"), Map.entry("hellip", "\u2026"), Map.entry("mdash", "\u2014"),
            Map.entry("ndash", "\u2013"), Map.entry("lsquo", "\u2018"), Map.entry("rsquo", "\u2019"),
            Map.entry("ldquo", "\u201c"), Map.entry("rdquo", "\u201d"), Map.entry("laquo", "\u00ab"),
            Map.entry("raquo", "\u00bb"), Map.entry("middot", "\u00b7"), Map.entry("bull", "\u2022"),
            Map.entry("euro", "\u20ac"), Map.entry("deg", "\u00b0"), Map.entry("times", "\u00d7"));
    private static final Map<String, Integer> COLOR_NAMES = Map.ofEntries(
            Map.entry("black", 0x000000), Map.entry("white", 0xFFFFFF), Map.entry("gray", 0x808080),
            Map.entry("grey", 0x808080), Map.entry("silver", 0xC0C0C0), Map.entry("red", 0xFF0000),
            Map.entry("maroon", 0x800000), Map.entry("yellow", 0xFFFF00), Map.entry("olive", 0x808000),
            Map.entry("lime", 0x00FF00), Map.entry("green", 0x008000), Map.entry("aqua", 0x00FFFF),
            Map.entry("teal", 0x008080), Map.entry("blue", 0x0000FF), Map.entry("navy", 0x000080),
            Map.entry("fuchsia", 0xFF00FF), Map.entry("purple", 0x800080));
    private static final Set<String> BLOCKS = Set.of("address", "article", "aside", "blockquote", "dd", "div", "dl", "dt",
            "figcaption", "figure", "footer", "form", "h1", "h2", "h3", "h4", "h5", "h6", "header", "hr", "li", "main",
            "nav", "ol", "p", "pre", "section", "table", "tr", "ul");

    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL)
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    // The histories and the load in flight are guarded by the class lock; the rest is read by the render thread.
    private static final Deque<String> BACK = new ArrayDeque<>();
    private static final Deque<String> FORWARD = new ArrayDeque<>();
    private static int generation;
    private static CompletableFuture<HttpResponse<byte[]>> pending;
    private static volatile Page page = EMPTY;
    private static volatile String currentUrl = "";
    private static volatile String status = "";
    // The address, status and histories of the page shown while a load runs, restored when the load is stopped.
    private static String shownUrl = "";
    private static String shownStatus = "";
    private static Deque<String> shownBack = new ArrayDeque<>();
    private static Deque<String> shownForward = new ArrayDeque<>();
    private static volatile boolean loading;
    private static volatile int scroll;

    private SimpleBrowserSession() {
    }

    /**
     * A blank address is ignored, one without a scheme gets https://, and one that is not a valid http(s) URL only
     * sets the invalid-address status. Otherwise the page loads in the background and supersedes any earlier load;
     * the address already current loads again, as Reload does, and changes no history.
     */
    public static synchronized void navigate(String url, boolean addToHistory) {
        if (url == null || url.isBlank()) {
            return;
        }
        String target = url.trim();
        if (!SCHEME.matcher(target).find()) {
            target = "https://" + target;
        }
        URI uri = parseHttpUrl(target);
        if (uri == null) {
            status = BrowserTextConfig.invalidUrl();
            return;
        }
        if (!loading) {
            shownUrl = currentUrl;
            shownStatus = status;
            shownBack = new ArrayDeque<>(BACK);
            shownForward = new ArrayDeque<>(FORWARD);
        }
        if (addToHistory && !uri.toString().equals(currentUrl)) {
            // A page still loading never showed, so it does not go onto the history.
            if (!currentUrl.isEmpty() && !loading) {
                BACK.push(currentUrl);
            }
            FORWARD.clear();
        }
        currentUrl = uri.toString();
        stopLoad();
        int load = generation;
        loading = true;
        HttpRequest request = HttpRequest.newBuilder(URI.create(uri.toASCIIString()))
                .timeout(Duration.ofSeconds(30))
                .GET()
                .build();
        pending = CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofByteArray());
        pending.whenComplete((response, error) -> finish(load, response, error));
    }

    private static URI parseHttpUrl(String text) {
        try {
            URI uri = new URI(text);
            String scheme = uri.getScheme();
            if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null) {
                return uri;
            }
        } catch (URISyntaxException ignored) {
        }
        return null;
    }

    /**
     * Runs on the HTTP client's thread; the result is dropped when a newer navigation or a close came since.
     */
    private static void finish(int load, HttpResponse<byte[]> response, Throwable error) {
        Page result = null;
        String newStatus;
        if (error != null) {
            Throwable cause = error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
            newStatus = BrowserTextConfig.loadFailedPrefix() + cause.getClass().getSimpleName()
                    + (cause.getMessage() == null ? "" : ": " + cause.getMessage());
        } else if (response.statusCode() / 100 != 2) {
            newStatus = BrowserTextConfig.loadFailedPrefix() + response.statusCode();
        } else {
            String type = response.headers().firstValue("Content-Type").orElse("text/html").toLowerCase(Locale.ROOT);
            String body = new String(response.body(), charsetOf(type));
            if (type.contains("html")) {
                result = parseHtml(body, response.uri());
            } else if (type.startsWith("text/")) {
                result = new Page("", body.replace("\r\n", "\n").strip(), List.of(), DEFAULT_TEXT_COLOR, DEFAULT_BACKGROUND_COLOR, DEFAULT_LINK_COLOR);
            }
            newStatus = result != null ? BrowserTextConfig.statusDone() : BrowserTextConfig.loadFailedPrefix() + type;
        }
        if (result == null) {
            result = new Page(BrowserTextConfig.errorTitle(), BrowserTextConfig.unableOpenPage(), List.of(),
                    DEFAULT_TEXT_COLOR, DEFAULT_BACKGROUND_COLOR, DEFAULT_LINK_COLOR);
        }
        synchronized (SimpleBrowserSession.class) {
            if (load != generation) {
                return;
            }
            page = result;
            status = newStatus;
            scroll = 0;
            loading = false;
            pending = null;
            if (response != null && error == null && response.statusCode() / 100 == 2) {
                // After redirects the page's own address is the current one.
                currentUrl = response.uri().toString();
            }
        }
    }

    private static Charset charsetOf(String contentType) {
        int at = contentType.indexOf("charset=");
        if (at >= 0) {
            try {
                return Charset.forName(contentType.substring(at + 8).split("[;\\s]")[0].replace("\"", ""));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return StandardCharsets.UTF_8;
    }

    /**
     * Keeps the title, the body's text (script and style left out, block elements and br as line breaks), the links
     * in page order and the body's colours.
     */
    private static Page parseHtml(String html, URI pageUri) {
        URI base = pageUri.getRawPath() == null || pageUri.getRawPath().isEmpty() ? pageUri.resolve("/") : pageUri;
        StringBuilder text = new StringBuilder();
        List<LinkEntry> links = new ArrayList<>();
        String title = "";
        int textColor = DEFAULT_TEXT_COLOR;
        int backgroundColor = DEFAULT_BACKGROUND_COLOR;
        int linkColor = DEFAULT_LINK_COLOR;
        String linkHref = null;
        StringBuilder linkText = new StringBuilder();
        int i = 0;
        int n = html.length();
        while (i < n) {
            if (html.charAt(i) != '<') {
                int next = html.indexOf('<', i);
                next = next < 0 ? n : next;
                String chunk = collapse(decode(html.substring(i, next)));
                text.append(chunk);
                linkText.append(chunk);
                i = next;
                continue;
            }
            if (html.startsWith("<!--", i)) {
                int end = html.indexOf("-->", i + 4);
                i = end < 0 ? n : end + 3;
                continue;
            }
            int end = html.indexOf('>', i);
            if (end < 0) {
                break;
            }
            String tag = html.substring(i + 1, end);
            i = end + 1;
            boolean closing = tag.startsWith("/");
            String rest = closing ? tag.substring(1) : tag;
            int nameEnd = 0;
            while (nameEnd < rest.length() && Character.isLetterOrDigit(rest.charAt(nameEnd))) {
                nameEnd++;
            }
            String name = rest.substring(0, nameEnd).toLowerCase(Locale.ROOT);
            Map<String, String> attributes = closing ? Map.of() : attributes(rest.substring(nameEnd));
            if (!closing && (name.equals("script") || name.equals("style") || name.equals("title"))) {
                int close = closingTag(html, name, i);
                if (name.equals("title")) {
                    title = collapse(decode(html.substring(i, close))).trim();
                }
                int closeEnd = html.indexOf('>', close);
                i = closeEnd < 0 ? n : closeEnd + 1;
            } else if (name.equals("a")) {
                if (linkHref != null) {
                    links.add(link(linkText, linkHref, base));
                    linkHref = null;
                }
                if (!closing && attributes.containsKey("href")) {
                    linkHref = attributes.get("href");
                    linkText.setLength(0);
                }
            } else if (name.equals("br")) {
                text.append('\n');
            } else if (BLOCKS.contains(name)) {
                // A block starts and ends on a line of its own; the blank lines of <br><br> stay.
                int last = text.length() - 1;
                while (last >= 0 && text.charAt(last) == ' ') {
                    last--;
                }
                if (last >= 0 && text.charAt(last) != '\n') {
                    text.append('\n');
                }
            } else if (name.equals("td") || name.equals("th")) {
                text.append(' ');
            } else if (name.equals("body") && !closing) {
                textColor = color(attributes.get("text"), textColor);
                backgroundColor = color(attributes.get("bgcolor"), backgroundColor);
                linkColor = color(attributes.get("link"), linkColor);
            }
        }
        if (linkHref != null) {
            links.add(link(linkText, linkHref, base));
        }
        return new Page(title, tidyLines(text), List.copyOf(links), textColor, backgroundColor, linkColor);
    }

    /**
     * Where the closing tag of the element starts, or the end of the page.
     */
    private static int closingTag(String html, String name, int from) {
        for (int at = html.indexOf("</", from); at >= 0; at = html.indexOf("</", at + 2)) {
            if (html.regionMatches(true, at + 2, name, 0, name.length())) {
                return at;
            }
        }
        return html.length();
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> out = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            out.putIfAbsent(m.group(1).toLowerCase(Locale.ROOT), value == null ? "" : decode(value));
        }
        return out;
    }

    private static LinkEntry link(StringBuilder linkText, String href, URI base) {
        String url = href.trim();
        try {
            url = base.resolve(url).toString();
        } catch (IllegalArgumentException ignored) {
            // Not a valid URI: kept as written, so following it reports an invalid address.
        }
        String label = linkText.toString().replace('\n', ' ').trim();
        return new LinkEntry(label.isEmpty() ? url : label, url);
    }

    private static String decode(String text) {
        if (text.indexOf('&') < 0) {
            return text;
        }
        Matcher m = ENTITY.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String replacement = ENTITIES.get(name);
            if (name.startsWith("#")) {
                boolean hex = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X');
                int code = Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10);
                replacement = Character.isValidCodePoint(code) ? new String(Character.toChars(code)) : null;
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement != null ? replacement : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String collapse(String text) {
        return text.replaceAll("[ \\t\\r\\n\\f]+", " ");
    }

    /**
     * Trims each line and keeps at most one blank line in a row.
     */
    private static String tidyLines(StringBuilder text) {
        StringBuilder out = new StringBuilder();
        boolean blank = true;
        for (String line : text.toString().split("\n")) {
            String trimmed = line.strip();
            if (!trimmed.isEmpty() || !blank) {
                out.append(trimmed).append('\n');
            }
            blank = trimmed.isEmpty();
        }
        return out.toString().strip();
    }

    /**
     * Parses #rgb, #rrggbb (the # optional) or a basic colour name; anything else keeps the default.
     */
    private static int color(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        if (COLOR_NAMES.containsKey(v)) {
            return COLOR_NAMES.get(v);
        }
        v = v.startsWith("#") ? v.substring(1) : v;
        if (v.length() == 3) {
            v = "" + v.charAt(0) + v.charAt(0) + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2);
        }
        return v.matches("[0-9a-f]{6}") ? Integer.parseInt(v, 16) : fallback;
    }

    private static void stopLoad() {
        generation++;
        if (pending != null) {
            pending.cancel(true);
            pending = null;
        }
    }

    public static synchronized void back() {
        step(BACK, FORWARD);
    }

    public static synchronized void forward() {
        step(FORWARD, BACK);
    }

    /**
     * Loads the top of one history and moves the page left onto the other. The histories move after the load starts,
     * so a stopped load puts them back as they were.
     */
    private static void step(Deque<String> from, Deque<String> to) {
        if (!from.isEmpty()) {
            String left = currentUrl;
            navigate(from.peek(), false);
            from.pop();
            to.push(left);
        }
    }

    public static synchronized boolean canBack() {
        return !BACK.isEmpty();
    }

    public static synchronized boolean canForward() {
        return !FORWARD.isEmpty();
    }

    public static void reload() {
        navigate(currentUrl, false);
    }

    /**
     * Stops a load still running and stays on the page shown, with its address, status and histories as they were
     * before the load; the scroll stays for the next open.
     */
    public static synchronized void onScreenClosed() {
        if (loading) {
            stopLoad();
            loading = false;
            currentUrl = shownUrl;
            status = shownStatus;
            BACK.clear();
            BACK.addAll(shownBack);
            FORWARD.clear();
            FORWARD.addAll(shownForward);
        }
    }

    public static String currentUrl() {
        return currentUrl;
    }

    public static boolean loading() {
        return loading;
    }

    public static String status() {
        return status;
    }

    public static String pageTitle() {
        return page.title();
    }

    public static String pageText() {
        return page.text();
    }

    public static List<LinkEntry> links() {
        return page.links();
    }

    public static int bodyTextColor() {
        return page.textColor();
    }

    public static int bodyBackgroundColor() {
        return page.backgroundColor();
    }

    public static int linkTextColor() {
        return page.linkColor();
    }

    public static int scroll() {
        return scroll;
    }

    public static synchronized void changeScroll(int delta) {
        scroll = Math.max(0, scroll + delta);
    }
}
