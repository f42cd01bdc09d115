package com.garvelia.tensura_patch.client.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.manasmods.tensura.client.screen.BattlewillSelectionScreen;
import com.github.manasmods.tensura.client.screen.MagicScreen;
import com.github.manasmods.tensura.client.screen.MainScreen;
import com.github.manasmods.tensura.client.screen.SkillScreen;
import com.github.manasmods.tensura.menu.BattlewillSelectionMenu;
import com.github.manasmods.tensura.menu.MagicMenu;
import com.github.manasmods.tensura.menu.MainMenu;
import com.github.manasmods.tensura.menu.SkillMenu;
import com.mojang.blaze3d.vertex.PoseStack;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The browser from Tensura's screens, in text mode, against pages served on the loopback address. The
 * browser settings are read once per JVM, so they are written here before any browser class loads.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BrowserTest {
    private static final AtomicInteger VISITS = new AtomicInteger();
    private static final Path CONFIG = Path.of("config", "tensura_patch-browser.properties");
    private static final String NAV_BG = "config\\tensura_patch\\browser_ui\\nav_button_bg.png";
    private static String base;
    private static Minecraft mc;

    @BeforeAll
    static void startGameAndServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        page(server, "/home", "<title>Home</title><p>Home page</p>");
        page(server, "/first", "<html><head><title>First &amp; Foremost</title><style>p { color: red }</style></head>"
                + "<body bgcolor=\"#102030\" text=\"#C0FFEE\" link=\"red\">\n<h1>Welcome</h1>\n<p>Fish &lt;3 chips<br>next&nbsp;line"
                + "&#33;</p><script>var x = '<b>hidden</b>';</script><a href=\"/second\">Second</a> <a href='sub/x?a=1&amp;b=2'>"
                + "<img src=x></a></body></html>");
        page(server, "/second", "<title>Second</title><p>Page two</p>");
        page(server, "/long", "<title>Long</title>" + IntStream.rangeClosed(1, 60).mapToObj(i -> "<p>Line " + i + "</p>")
                .collect(Collectors.joining()));
        server.createContext("/old", ex -> {
            ex.getResponseHeaders().add("Location", "/second");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/visits", ex -> send(ex, "text/plain", "Visit " + VISITS.incrementAndGet()));
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(700);
            } catch (InterruptedException ignored) {
            }
            send(ex, "text/html", "<title>Slow</title>");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        Files.createDirectories(Path.of("config", "tensura_patch", "browser_ui"));
        // The background image path is a Windows-style one, its backslashes escaped as the properties format wants.
        Files.writeString(CONFIG, "homepage=" + base + "/home\n" + "startup.first_open_url=" + base + "/first\n"
                + "ui.show_address_and_go=true\nui.skin.nav_button_bg_file=" + NAV_BG.replace("\\", "\\\\") + "\n");
        Files.writeString(Path.of("config", "tensura_patch-browser-lang.properties"), "tab.tooltip=Wiki\nbutton.close=Close\n"
                + "status.fallback_prefix=Fallback:\nstatus.done=Done\nstatus.invalid_url=Invalid address\n"
                + "status.load_failed_prefix=Load failed:\nstatus.error_title=Error\nstatus.unable_open_page=Unable to open page.\n");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png",
                Path.of("config", "tensura_patch", "browser_ui", "browser_tab_icon.png").toFile());
        Files.deleteIfExists(Path.of(NAV_BG));

        mc = new Minecraft(427, 240);
        StandInLoader.start();
    }

    /** Paths with no page answer 404. */
    private static void page(HttpServer server, String path, String html) {
        server.createContext(path, ex -> send(ex, "text/html; charset=utf-8", html));
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void await() throws InterruptedException {
        for (int i = 0; i < 200 && SimpleBrowserSession.loading(); i++) {
            Thread.sleep(25);
        }
        assertFalse(SimpleBrowserSession.loading(), "page still loading");
    }

    private static PoseStack render(int mouseX, int mouseY) {
        PoseStack poseStack = new PoseStack();
        mc.f_91080_.m_6305_(poseStack, mouseX, mouseY, 0.0F);
        return poseStack;
    }

    /** The text drawn at that place, or null. */
    private static String textAt(PoseStack drawn, int x, int y) {
        return drawn.drawn.stream().filter(d -> d.kind().equals("text") && d.x() == x && d.y() == y)
                .map(PoseStack.Drawn::text).findFirst().orElse(null);
    }

    private static void openBrowser() throws InterruptedException {
        mc.m_91152_(new TensuraPatchBrowserScreen());
        await();
    }

    /** Types into the address bar as a player does (click, select all, characters) and presses Enter. */
    private static void typeAddress(String address) throws InterruptedException {
        Screen screen = mc.f_91080_;
        assertTrue(screen.m_6375_(80, 8, 0));
        screen.m_7933_(65, 0, 2);
        address.chars().forEach(c -> screen.charTyped((char) c, 0));
        assertTrue(screen.m_7933_(257, 0, 0));
        await();
    }

    @Test
    @Order(1)
    void eachTensuraScreenShowsOneBrowserButtonThatOpensTheBrowser() throws InterruptedException {
        List<AbstractContainerScreen<?>> screens = List.of(
                new MainScreen(new MainMenu(1), null, Component.m_237113_("Main")),
                new MagicScreen(new MagicMenu(2), null, Component.m_237113_("Magic")),
                new SkillScreen(new SkillMenu(3), null, Component.m_237113_("Skill")),
                new BattlewillSelectionScreen(new BattlewillSelectionMenu(4), null, Component.m_237113_("Battlewill")));
        for (AbstractContainerScreen<?> screen : screens) {
            mc.m_91152_(screen);
            int x = screen.getGuiLeft() + 82;
            int y = screen.getGuiTop() + 2;
            PoseStack drawn = render(x + 1, y + 1);
            assertEquals(1, drawn.drawn.stream().filter(d -> d.kind().equals("blit") && d.x() == x && d.y() == y
                    && d.width() == 24 && d.height() == 21 && d.text().equals("tensura_patch:dynamic/browser_icon")).count(),
                    screen.getClass().getSimpleName());
            assertEquals("Wiki", textAt(drawn, x + 13, y - 11));

            assertTrue(screen.m_6375_(x + 1, y + 1, 0));
            assertInstanceOf(TensuraPatchBrowserScreen.class, mc.f_91080_);
            await();
            // The first open shows the first-open page; later opens keep the page.
            drawn = render(0, 0);
            assertEquals("First & Foremost", textAt(drawn, 6, 50));
            assertEquals("Welcome", textAt(drawn, 6, 62));
            assertEquals("Fallback:Done", textAt(drawn, 60, 26));
            assertTrue(mc.f_91080_.m_7933_(256, 0, 0));
            assertNull(mc.f_91080_);
        }
    }

    @Test
    @Order(2)
    void addressBarBackAndForward() throws InterruptedException {
        openBrowser();
        typeAddress(base + "/second");
        assertEquals(base + "/second", SimpleBrowserSession.currentUrl());
        assertEquals("Second", textAt(render(0, 0), 6, 50));

        assertTrue(mc.f_91080_.m_6375_(10, 8, 0));
        await();
        PoseStack drawn = render(0, 0);
        assertEquals("First & Foremost", textAt(drawn, 6, 50));
        assertEquals(base + "/first", textAt(drawn, 74, 7));
        assertTrue(mc.f_91080_.m_6375_(32, 8, 0));
        await();
        drawn = render(0, 0);
        assertEquals("Second", textAt(drawn, 6, 50));
        assertEquals("Page two", textAt(drawn, 6, 62));
        assertEquals(base + "/second", textAt(drawn, 74, 7));

        // Closing while a load runs stays on the page shown, with its address and status.
        SimpleBrowserSession.navigate(base + "/slow", true);
        assertTrue(mc.f_91080_.m_7933_(256, 0, 0));
        assertFalse(SimpleBrowserSession.loading());
        assertEquals(base + "/second", SimpleBrowserSession.currentUrl());
        assertEquals("Done", SimpleBrowserSession.status());
        // ... and with the history it had: Back leads to the page before it, not to itself.
        openBrowser();
        assertTrue(mc.f_91080_.m_6375_(10, 8, 0));
        await();
        assertEquals(base + "/first", SimpleBrowserSession.currentUrl());

        // Go on the address shown reloads it and adds no history.
        assertTrue(mc.f_91080_.m_6375_(32, 8, 0));
        await();
        typeAddress(base + "/second");
        assertTrue(mc.f_91080_.m_6375_(10, 8, 0));
        await();
        assertEquals(base + "/first", SimpleBrowserSession.currentUrl());
    }

    @Test
    @Order(3)
    void badAddressesAndFailedLoadsShowTheirStatus() throws InterruptedException, IOException {
        openBrowser();
        String before = SimpleBrowserSession.pageTitle();
        typeAddress("http://exa mple.org/");
        PoseStack drawn = render(0, 0);
        assertEquals("Fallback:Invalid address", textAt(drawn, 60, 26));
        assertEquals(before, textAt(drawn, 6, 50));

        typeAddress(base + "/missing");
        drawn = render(0, 0);
        assertEquals("Fallback:Load failed:404", textAt(drawn, 60, 26));
        assertEquals("Error", textAt(drawn, 6, 50));
        assertEquals("Unable to open page.", textAt(drawn, 6, 62));

        // An address without a scheme gets https://; nothing listens on that port.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        typeAddress("127.0.0.1:" + port + "/page");
        assertEquals("https://127.0.0.1:" + port + "/page", SimpleBrowserSession.currentUrl());
        assertTrue(SimpleBrowserSession.status().startsWith("Load failed:Connect"), SimpleBrowserSession.status());
        assertEquals("Error", SimpleBrowserSession.pageTitle());
    }

    @Test
    @Order(4)
    void scrollingMovesTheText() throws InterruptedException {
        openBrowser();
        typeAddress(base + "/long");
        assertEquals("Line 1", textAt(render(0, 0), 6, 62));
        mc.f_91080_.m_6050_(100, 100, -1.0);
        mc.f_91080_.m_6050_(100, 100, -1.0);
        assertEquals("Line 3", textAt(render(0, 0), 6, 62));
        for (int i = 0; i < 4; i++) {
            mc.f_91080_.m_6050_(100, 100, 1.0);
        }
        assertEquals("Line 1", textAt(render(0, 0), 6, 62));
        mc.f_91080_.m_6050_(100, 100, -1.0);
        SimpleBrowserSession.reload();
        await();
        assertEquals(0, SimpleBrowserSession.scroll());
    }

    @Test
    @Order(5)
    void pagesAreReadAsABrowserReadsThem() throws InterruptedException {
        SimpleBrowserSession.navigate(base + "/first", true);
        await();
        assertEquals("First & Foremost", SimpleBrowserSession.pageTitle());
        assertEquals("Welcome\nFish <3 chips\nnext line!\nSecond", SimpleBrowserSession.pageText());
        assertEquals(List.of(new SimpleBrowserSession.LinkEntry("Second", base + "/second"),
                new SimpleBrowserSession.LinkEntry(base + "/sub/x?a=1&b=2", base + "/sub/x?a=1&b=2")), SimpleBrowserSession.links());
        assertEquals(0x102030, SimpleBrowserSession.bodyBackgroundColor());
        assertEquals(0xC0FFEE, SimpleBrowserSession.bodyTextColor());
        assertEquals(0xFF0000, SimpleBrowserSession.linkTextColor());

        SimpleBrowserSession.navigate(base + "/old", true);
        await();
        assertEquals("Second", SimpleBrowserSession.pageTitle());
        assertEquals(base + "/second", SimpleBrowserSession.currentUrl());

        SimpleBrowserSession.navigate(base + "/visits", true);
        await();
        SimpleBrowserSession.reload();
        await();
        assertEquals("Visit 2", SimpleBrowserSession.pageText());

        // A newer navigation supersedes the slow one still on its way, which then shows nothing, not even its end.
        SimpleBrowserSession.navigate(base + "/slow", true);
        SimpleBrowserSession.navigate(base + "/home", true);
        assertEquals("Done", SimpleBrowserSession.status());
        await();
        assertEquals("Home", SimpleBrowserSession.pageTitle());
        SimpleBrowserSession.back();
        await();
        assertEquals("Visit 3", SimpleBrowserSession.pageText());
    }

    @Test
    @Order(6)
    void webView2ReportsItselfUnavailableOnTheScreen() throws InterruptedException {
        assertFalse(WebView2BrowserSession.isAvailable());
        openBrowser();
        String shown = textAt(render(0, 0), 6, 36);
        assertTrue(WebView2BrowserSession.diagnostics().startsWith(shown), shown);
        assertTrue(shown.contains(System.getProperty("os.name")) || shown.contains("tensura_patch_webview2"), shown);
        assertEquals(base + "/home", WebView2BrowserSession.getLastOrCurrentUrl());
    }

    @Test
    @Order(7)
    void skinImagesAndTextsComeFromTheUsersFiles() throws InterruptedException, IOException {
        openBrowser();
        PoseStack drawn = render(0, 0);
        assertTrue(drawn.drawn.stream().anyMatch(d -> d.kind().equals("blit") && d.x() == 6 && d.y() == 4
                && d.text().equals("tensura_patch:dynamic/nav_button_bg")));
        assertEquals(3, mc.m_91097_().getTexture(new ResourceLocation("tensura_patch", "dynamic/browser_icon")).getPixels().getWidth());
        // No user file: the bundled image was copied out and used.
        assertEquals(20, mc.m_91097_().getTexture(new ResourceLocation("tensura_patch", "dynamic/nav_button_bg")).getPixels().getWidth());
        assertEquals("Close", textAt(drawn, 369 + 26 - 15, 4 + 4));
        // The rewritten settings read back the same path.
        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(CONFIG)) {
            saved.load(reader);
        }
        assertEquals(NAV_BG, saved.getProperty("ui.skin.nav_button_bg_file"));
    }

    @Test
    @Order(8)
    void anInvalidSkinPathFallsBackToTheBundledImage() throws Exception {
        // A path this system cannot name, read at the next launch (the settings load once per launch).
        Files.writeString(CONFIG, "ui.skin.nav_button_bg_file=bad\\u0000name.png\n");
        for (Class<?> type : List.of(BrowserClientConfig.class, BrowserUiSkin.class)) {
            Field loaded = type.getDeclaredField("loaded");
            loaded.setAccessible(true);
            loaded.setBoolean(null, false);
        }
        openBrowser();
        assertTrue(render(0, 0).drawn.stream().anyMatch(d -> d.kind().equals("blit") && d.x() == 6 && d.y() == 4
                && d.text().equals("tensura_patch:textures/gui/nav_button_bg.png")));
    }
}
