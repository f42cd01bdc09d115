/*
 * A full-window in-game browser screen with a 24-pixel top bar of navigation, an optional address
 * field, and go and close buttons above a content area. Each action picks its backend at call
 * time: WebView2BrowserSession when it reports available, SimpleBrowserSession otherwise. The
 * WebView2 path gets a view sized to the content area, mouse input shifted up by 24 pixels and a
 * draw call on every render. The fallback is drawn here as wrapped, line-scrolled text. After
 * navigation the address field and button states are re-read from the active backend.
 */
package com.garvelia.tensura_patch.client.browser;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

public class TensuraPatchBrowserScreen extends Screen {
    private Button backButton;
    private Button forwardButton;
    private Button reloadButton;
    private Button goButton;
    private Button closeButton;
    private EditBox urlField;
    /**
     * Static, so it is shared by all instances and stays false after the first build for the rest
     * of the run; it gates whether the configured first-open URL may replace the last one.
     */
    private static boolean firstOpenThisLaunch = true;
    /**
     * Set while a window resize lays the screen out again, so the page shown is not loaded anew.
     */
    private boolean resizing;

    public TensuraPatchBrowserScreen() {
        super(Component.m_237113_(BrowserTextConfig.panelTitle()));
    }

    @Override
    protected void m_7856_() {
        // The content area starts at this y; input, render and resize code repeat 24 literally, so
        // all must change together.
        int topBar = 24;

        backButton = this.m_142416_(new SkinnedButton(6, 4, 20, 16, Component.m_237113_("<"), b -> {
            if (WebView2BrowserSession.isAvailable()) {
                WebView2BrowserSession.back();
            } else {
                SimpleBrowserSession.back();
            }
            syncUrl();
            tensuraPatch$updateNavButtons();
        }));

        forwardButton = this.m_142416_(new SkinnedButton(28, 4, 20, 16, Component.m_237113_(">"), b -> {
            if (WebView2BrowserSession.isAvailable()) {
                WebView2BrowserSession.forward();
            } else {
                SimpleBrowserSession.forward();
            }
            syncUrl();
            tensuraPatch$updateNavButtons();
        }));

        reloadButton = this.m_142416_(new SkinnedButton(50, 4, 20, 16, Component.m_237113_(BrowserTextConfig.buttonReloadShort()), b -> {
            if (WebView2BrowserSession.isAvailable()) {
                WebView2BrowserSession.reload();
            } else {
                SimpleBrowserSession.reload();
            }
        }));

        if (BrowserClientConfig.showAddressAndGo()) {
            // Width is at least 120; at a screen width of 427 it is 259, ending at x 333 just
            // before the go button at 337.
            urlField = this.m_142416_(new EditBox(this.f_96547_, 74, 7, Math.max(120, this.f_96543_ - 168), 10, Component.m_237119_()));
            urlField.m_94182_(false);
            urlField.m_94199_(240);
            goButton = this.m_142416_(new Button(this.f_96543_ - 90, 4, 28, 16, Component.m_237113_(BrowserTextConfig.buttonGo()), b -> goUrl()));
        }
        closeButton = this.m_142416_(new Button(this.f_96543_ - 58, 4, 52, 16, Component.m_237113_(BrowserTextConfig.buttonClose()), b -> m_7379_()));

        // The first-open URL is used only on the first build of the run and only when
        // forceFirstOpenUrl is set; otherwise the last or current WebView2 URL is used, and the
        // flag is cleared either way.
        boolean forceFirstOpen = firstOpenThisLaunch;
        String startupUrl = forceFirstOpen ? BrowserClientConfig.firstOpenUrl() : WebView2BrowserSession.getLastOrCurrentUrl();
        if (!forceFirstOpen || !BrowserClientConfig.forceFirstOpenUrl()) {
            startupUrl = WebView2BrowserSession.getLastOrCurrentUrl();
        }
        if (forceFirstOpen) {
            firstOpenThisLaunch = false;
        }
        if (WebView2BrowserSession.isAvailable()) {
            WebView2BrowserSession.ensureBrowser(startupUrl, this.f_96543_, Math.max(1, this.f_96544_ - topBar));
            // Skipped while resizing so a relayout keeps the shown page instead of loading the
            // start URL again.
            if (!resizing) {
                WebView2BrowserSession.loadUrl(startupUrl);
            }
        } else if (SimpleBrowserSession.currentUrl().isEmpty()) {
            SimpleBrowserSession.navigate(startupUrl, true);
        } else if (forceFirstOpen && BrowserClientConfig.forceFirstOpenUrl()) {
            SimpleBrowserSession.navigate(startupUrl, true);
        }
        syncUrl();
        tensuraPatch$updateNavButtons();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        // Enter reaches goUrl only when the address field exists and its m_93696_ check is true;
        // other keys get the default handling.
        if (urlField != null && urlField.m_93696_() && keyCode == GLFW.GLFW_KEY_ENTER) {
            goUrl();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets see the click first; an unclaimed click in the content area is sent as a press
        // and an immediate release, so drags are not forwarded. It is consumed even on the
        // fallback, which does nothing with it.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (!inContentArea(mouseX, mouseY)) return false;
        if (WebView2BrowserSession.isAvailable()) {
            int cx = (int) mouseX;
            int cy = (int) mouseY - 24;
            WebView2BrowserSession.injectMouseButton(cx, cy, button, true);
            WebView2BrowserSession.injectMouseButton(cx, cy, button, false);
            return true;
        }
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (!inContentArea(mouseX, mouseY)) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        if (WebView2BrowserSession.isAvailable()) {
            int cx = (int) mouseX;
            int cy = (int) mouseY - 24;
            // Any upward wheel step (positive delta) becomes -120 for WebView2 or one line up on
            // the fallback, downward the opposite; the size of delta is ignored.
            WebView2BrowserSession.injectMouseWheel(cx, cy, delta > 0 ? -120 : 120);
        } else {
            SimpleBrowserSession.changeScroll(delta > 0 ? -1 : 1);
        }
        return true;
    }

    @Override
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack);
        m_93172_(poseStack, 0, 0, this.f_96543_, 24, 0xE0101010);
        m_93172_(poseStack, 0, 24, this.f_96543_, this.f_96544_, 0xFF000000);

        m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.panelTitle()), 6, 26, 0x90D0FF);
        String status = WebView2BrowserSession.isAvailable()
                ? BrowserTextConfig.statusWebView2()
                : BrowserTextConfig.statusFallbackPrefix()
                + (SimpleBrowserSession.loading() ? BrowserTextConfig.statusLoading() : SimpleBrowserSession.status());
        m_93236_(poseStack, this.f_96547_, status, 60, 26, 0x90D0FF);

        if (!WebView2BrowserSession.isAvailable()) {
            m_93236_(poseStack, this.f_96547_, this.f_96547_.m_92834_(WebView2BrowserSession.diagnostics(), Math.max(20, this.f_96543_ - 12)), 6, 36, 0xD07070);
        }

        if (WebView2BrowserSession.isAvailable()) {
            // The view is requested at the current size on every frame.
            WebView2BrowserSession.ensureBrowser(WebView2BrowserSession.getLastOrCurrentUrl(), this.f_96543_, Math.max(1, this.f_96544_ - 24));
            boolean outside = !inContentArea(mouseX, mouseY);
            // The outside flag marks a pointer that has left the content area, for example over
            // the top bar.
            WebView2BrowserSession.injectMouseMove(mouseX, mouseY - 24, outside);
            WebView2BrowserSession.draw(0.0, 24.0, this.f_96543_, this.f_96544_);
        } else {
            int x = 6;
            int y = 50;
            int w = Math.max(20, this.f_96543_ - 12);
            String title = SimpleBrowserSession.pageTitle();
            if (!title.isEmpty()) {
                m_93236_(poseStack, this.f_96547_, this.f_96547_.m_92834_(title, w), x, y, 0xFFE080);
                y += 12;
            }

            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(SimpleBrowserSession.pageText()), w);
            int maxLines = Math.max(1, (this.f_96544_ - y - 8) / 9);
            int scroll = Math.min(SimpleBrowserSession.scroll(), Math.max(0, lines.size() - maxLines));
            for (int i = 0; i < maxLines && (scroll + i) < lines.size(); i++) {
                this.f_96547_.m_92877_(poseStack, lines.get(scroll + i), x, y + i * 9, SimpleBrowserSession.bodyTextColor());
            }
        }
        super.m_6305_(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_6574_(Minecraft minecraft, int width, int height) {
        // The flag covers only the super call, so only that rebuild skips loadUrl; the view is
        // then resized to the new content height.
        resizing = true;
        super.m_6574_(minecraft, width, height);
        resizing = false;
        if (WebView2BrowserSession.isAvailable()) {
            WebView2BrowserSession.resize(width, Math.max(1, height - 24));
        }
    }

    @Override
    public void m_7379_() {
        // Close the browser view but keep its state so the next open can reuse it.
        WebView2BrowserSession.closeBrowserKeepState();
        SimpleBrowserSession.onScreenClosed();
        super.m_7379_();
    }

    private void tensuraPatch$updateNavButtons() {
        boolean visible = BrowserClientConfig.showNavButtons();
        if (this.backButton != null) {
            this.backButton.f_93624_ = visible;
            // Back and forward follow history only on the fallback; with WebView2 they stay active
            // whenever shown, and reload is active whenever visible.
            this.backButton.f_93623_ = visible && (WebView2BrowserSession.isAvailable() || SimpleBrowserSession.canBack());
        }
        if (this.forwardButton != null) {
            this.forwardButton.f_93624_ = visible;
            this.forwardButton.f_93623_ = visible && (WebView2BrowserSession.isAvailable() || SimpleBrowserSession.canForward());
        }
        if (this.reloadButton != null) {
            this.reloadButton.f_93624_ = visible;
            this.reloadButton.f_93623_ = visible;
        }
    }

    private void goUrl() {
        if (urlField == null) return;
        String value = urlField.m_94155_();
        // Empty or blank input is ignored, so Enter on an empty field does nothing.
        if (value == null || value.isBlank()) return;
        if (WebView2BrowserSession.isAvailable()) {
            WebView2BrowserSession.loadUrl(value);
        } else {
            SimpleBrowserSession.navigate(value, true);
        }
        syncUrl();
        tensuraPatch$updateNavButtons();
    }

    private void syncUrl() {
        if (urlField == null) return;
        urlField.m_94144_(WebView2BrowserSession.isAvailable() ? WebView2BrowserSession.getLastOrCurrentUrl() : SimpleBrowserSession.currentUrl());
    }

    private boolean inContentArea(double mouseX, double mouseY) {
        // Bounds are inclusive, so the row at y 24 and the right and bottom edges count as
        // content.
        return mouseX >= 0 && mouseX <= this.f_96543_ && mouseY >= 24 && mouseY <= this.f_96544_;
    }
}
