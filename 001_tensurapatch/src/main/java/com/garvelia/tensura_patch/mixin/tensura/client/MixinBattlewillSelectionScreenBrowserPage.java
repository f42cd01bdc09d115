/*
 * Adds a browser panel to the Tensura battlewill selection screen through injections into its
 * init, onClose, keyPressed, mouseClicked, mouseScrolled and renderBg methods. Each handler asks
 * WebView2BrowserSession.isAvailable() and otherwise falls back to SimpleBrowserSession, so
 * navigation, scrolling and drawing go to one of the two static sessions. The widgets are shown or
 * hidden from the browserPageActive flag each time the background renders. In SimpleBrowserSession
 * mode, rendering records link hitboxes that the next click tests, so clicks match the last frame
 * drawn. Panel geometry comes from four helper methods shared by rendering and hit testing.
 */
package com.garvelia.tensura_patch.mixin.tensura.client;

import com.github.manasmods.tensura.menu.BattlewillSelectionMenu;
import com.mojang.blaze3d.vertex.PoseStack;
import com.garvelia.tensura_patch.client.browser.BrowserClientConfig;
import com.garvelia.tensura_patch.client.browser.BrowserLinkHitbox;
import com.garvelia.tensura_patch.client.browser.BrowserTextConfig;
import com.garvelia.tensura_patch.client.browser.BrowserUiSkin;
import com.garvelia.tensura_patch.client.browser.FixedImageButton;
import com.garvelia.tensura_patch.client.browser.SimpleBrowserSession;
import com.garvelia.tensura_patch.client.browser.TensuraPatchBrowserScreen;
import com.garvelia.tensura_patch.client.browser.WebView2BrowserSession;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The target is named by string and remapping is disabled, so injected method names such as init
 * and keyPressed are matched exactly as written.
 */
@Mixin(targets = "com.github.manasmods.tensura.client.screen.BattlewillSelectionScreen", remap = false)
public abstract class MixinBattlewillSelectionScreenBrowserPage extends AbstractContainerScreen<BattlewillSelectionMenu> {
    /**
     * updateBrowserWidgets never changes this button, so it stays usable whether or not the panel
     * is active.
     */
    @Unique
    private FixedImageButton tensuraPatch$browserTabButton;
    @Unique
    private Button tensuraPatch$browserBackButton;
    @Unique
    private Button tensuraPatch$browserForwardButton;
    @Unique
    private Button tensuraPatch$browserReloadButton;
    @Unique
    private Button tensuraPatch$browserGoButton;
    @Unique
    private EditBox tensuraPatch$urlField;
    /**
     * Gates every browser handler: while false, the input injections return early and renderBg
     * only hides the widgets. onClose resets it to false.
     */
    @Unique
    private boolean tensuraPatch$browserPageActive;
    /**
     * Screen-space rectangles of the link rows drawn in the last SimpleBrowserSession frame,
     * rebuilt in renderBg and read by mouseClicked; at most 8 entries.
     */
    @Unique
    private final List<BrowserLinkHitbox> tensuraPatch$renderedLinks = new ArrayList<>();

    protected MixinBattlewillSelectionScreenBrowserPage(BattlewillSelectionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    // 给原版战意选择界面添加浏览器图标按钮及浏览器控件，并定义了交互逻辑
    @Inject(method = "init", at = @At("TAIL"))
    private void tensuraPatch$initBrowserPage(CallbackInfo ci) {
        int left = this.getGuiLeft();
        int top = this.getGuiTop();
        this.tensuraPatch$browserTabButton = this.m_142416_(new FixedImageButton(
                left + 82,
                top + 2,
                24,
                21,
                BrowserUiSkin.browserIconTexture(),
                button -> this.tensuraPatch$toggleBrowserPage(),
                Component.m_237113_(BrowserTextConfig.tabTooltip())
        ));

        // The remaining controls use panel coordinates fixed at (4,4), independent of the
        // container position. With px = 4: back at x 8, forward 28, reload 48 (each 18 wide, 2 px
        // gaps), URL field 68 to 132, go 134 to 148.
        int px = this.tensuraPatch$panelX();
        int py = this.tensuraPatch$panelY();

        // Back and forward resync the URL field afterwards so it shows the location the session
        // moved to.
        this.tensuraPatch$browserBackButton = this.m_142416_(new Button(px + 4, py + 4, 18, 14, Component.m_237113_("<"), button -> {
            if (WebView2BrowserSession.isAvailable()) {
                WebView2BrowserSession.back();
            } else {
                SimpleBrowserSession.back();
            }
            this.tensuraPatch$syncUrlField();
        }));

        this.tensuraPatch$browserForwardButton = this.m_142416_(new Button(px + 24, py + 4, 18, 14, Component.m_237113_(">"), button -> {
            if (WebView2BrowserSession.isAvailable()) {
                WebView2BrowserSession.forward();
            } else {
                SimpleBrowserSession.forward();
            }
            this.tensuraPatch$syncUrlField();
        }));

        // Reload does not resync, because the current URL is unchanged.
        this.tensuraPatch$browserReloadButton = this.m_142416_(new Button(px + 44, py + 4, 18, 14, Component.m_237113_(BrowserTextConfig.buttonReloadShort()), button -> {
            if (WebView2BrowserSession.isAvailable()) {
                WebView2BrowserSession.reload();
            } else {
                SimpleBrowserSession.reload();
            }
        }));

        this.tensuraPatch$urlField = this.m_142416_(new EditBox(this.f_96547_, px + 64, py + 7, 64, 9, Component.m_237119_()));
        this.tensuraPatch$urlField.m_94182_(false);
        this.tensuraPatch$urlField.m_94199_(220);

        this.tensuraPatch$browserGoButton = this.m_142416_(new Button(px + 130, py + 4, 14, 14, Component.m_237113_(BrowserTextConfig.buttonGoShort()), button -> this.tensuraPatch$goUrl()));

        // Only the simple session is pointed at the homepage here, and only when it has no URL
        // yet; WebView2 loads lazily through ensureBrowser in renderBg.
        if (!WebView2BrowserSession.isAvailable() && SimpleBrowserSession.currentUrl().isEmpty()) {
            SimpleBrowserSession.navigate(BrowserClientConfig.homepage(), true);
        }
        this.tensuraPatch$syncUrlField();
        // Applies the hidden state at once, so the widgets are not shown before the first
        // renderBg.
        this.tensuraPatch$updateBrowserWidgets();
    }

    /**
     * 关闭界面时关闭浏览器（保留其状态）并通知简易浏览器会话
     */
    @Inject(method = "onClose", at = @At("HEAD"), require = 0)
    private void tensuraPatch$onClose(CallbackInfo ci) {
        // Runs at HEAD, before the original close logic; both session calls run even if the panel
        // was never active.
        this.tensuraPatch$browserPageActive = false;
        WebView2BrowserSession.closeBrowserKeepState();
        SimpleBrowserSession.onScreenClosed();
    }

    /**
     * 处理浏览器 URL 栏输入回车事件
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), require = 0)
    private void tensuraPatch$handleBrowserEnter(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // Returns early while the panel is inactive, or if init has not yet created the field.
        if (!this.tensuraPatch$browserPageActive || this.tensuraPatch$urlField == null) {
            return;
        }
        // Only Enter is captured, and only when m_93696_ is true for the field; every other key
        // falls through to the original handler.
        if (this.tensuraPatch$urlField.m_93696_() && keyCode == GLFW.GLFW_KEY_ENTER) {
            this.tensuraPatch$goUrl();
            cir.setReturnValue(true);
        }
    }

    /**
     * 处理内容区点击：WebView2 转发鼠标事件，否则处理简易浏览器的链接点击
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, require = 0)
    private void tensuraPatch$browserLinkClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!this.tensuraPatch$browserPageActive) {
            return;
        }
        if (WebView2BrowserSession.isAvailable() && this.tensuraPatch$inContentArea(mouseX, mouseY)) {
            // Converts to coordinates relative to the drawn WebView2 origin (px+4, py+44): a click
            // at (50, 60) becomes (42, 12).
            int cx = (int) mouseX - (this.tensuraPatch$panelX() + 4);
            int cy = (int) mouseY - (this.tensuraPatch$panelY() + 22 + 22);
            // Press and release are injected together, so each click is one full button cycle.
            WebView2BrowserSession.injectMouseButton(cx, cy, button, true);
            WebView2BrowserSession.injectMouseButton(cx, cy, button, false);
            cir.setReturnValue(true);
            return;
        }
        // Edges are inclusive and the first matching hitbox wins; the hitboxes come from the
        // previous frame.
        for (BrowserLinkHitbox link : this.tensuraPatch$renderedLinks) {
            if (mouseX >= link.x && mouseX <= link.x2 && mouseY >= link.y && mouseY <= link.y2) {
                SimpleBrowserSession.navigate(link.url, true);
                this.tensuraPatch$syncUrlField();
                cir.setReturnValue(true);
                return;
            }
        }
        // Clicks in the content area that miss every link are still consumed, so the container
        // beneath does not react to them.
        if (this.tensuraPatch$inContentArea(mouseX, mouseY)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * 内容区滚动：WebView2 转发滚轮事件，否则调整简易浏览器的滚动位置
     */
    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true, require = 0)
    private void tensuraPatch$browserScroll(double mouseX, double mouseY, double delta, CallbackInfoReturnable<Boolean> cir) {
        if (!this.tensuraPatch$browserPageActive || !this.tensuraPatch$inContentArea(mouseX, mouseY)) {
            return;
        }
        if (WebView2BrowserSession.isAvailable()) {
            int cx = (int) mouseX - (this.tensuraPatch$panelX() + 4);
            int cy = (int) mouseY - (this.tensuraPatch$panelY() + 22 + 22);
            // Positive delta maps to -1 and any other value, zero included, to 1, so only the
            // direction is forwarded.
            WebView2BrowserSession.injectMouseWheel(cx, cy, delta > 0 ? -1 : 1);
        } else {
            // The stored scroll may exceed the text length; renderBg clamps it when drawing.
            SimpleBrowserSession.changeScroll(delta > 0 ? -1 : 1);
        }
        cir.setReturnValue(true);
    }

    // 从原版代码中新增对“tensura_patch 内置浏览器”相关内容的二次渲染流程
    @Inject(method = "renderBg", at = @At("TAIL"))
    private void tensuraPatch$renderBrowserPage(PoseStack poseStack, float partialTicks, int mouseX, int mouseY, CallbackInfo ci) {
        // Runs before the inactive check so that, every frame, the widgets are hidden or shown and
        // back and forward enabled from session history.
        this.tensuraPatch$updateBrowserWidgets();
        if (!this.tensuraPatch$browserPageActive) {
            return;
        }

        int px = this.tensuraPatch$panelX();
        int py = this.tensuraPatch$panelY();
        int pw = this.tensuraPatch$panelWidth();
        int ph = this.tensuraPatch$panelHeight();
        // Forces alpha 0xD0 and keeps only the page body RGB: body color 0x123456 gives
        // 0xD0123456.
        int bg = 0xD0000000 | (SimpleBrowserSession.bodyBackgroundColor() & 0x00FFFFFF);
        m_93172_(poseStack, px, py, px + pw, py + ph, bg);
        m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.panelTitle()), px + 4, py + 22, 0xFFFFFF);
        // WebView2 gets fixed text; otherwise the loading text is shown while loading, else the
        // session's own status.
        String status = WebView2BrowserSession.isAvailable()
                ? BrowserTextConfig.statusWebView2()
                : SimpleBrowserSession.loading() ? BrowserTextConfig.statusLoading() : SimpleBrowserSession.status();
        m_93236_(poseStack, this.f_96547_, status, px + 4, py + 32, 0x90D0FF);

        if (WebView2BrowserSession.isAvailable()) {
            int contentX = px + 4;
            int contentY = py + 22 + 22; // 标题区（状态栏）与后续内容区
            // With f_96543_ = 480 and f_96544_ = 270 the panel is 472 by 262, so the content is
            // 464 by 214 at (8, 48).
            int contentW = pw - 8;
            int contentH = ph - 48;
            // Called every frame with the current content size, so the browser follows screen
            // resizes.
            WebView2BrowserSession.ensureBrowser(WebView2BrowserSession.getLastOrCurrentUrl(), contentW, contentH);
            boolean outside = !this.tensuraPatch$inContentArea(mouseX, mouseY);
            // Moves are injected every frame, with a flag marking the pointer as outside the
            // content area.
            WebView2BrowserSession.injectMouseMove(mouseX - contentX, mouseY - contentY, outside);
            WebView2BrowserSession.draw(contentX, contentY, contentX + contentW, contentY + contentH);
            return;
        }

        int textX = px + 4;
        int textY = py + 22 + 22; // 标题区（状态栏）与后续内容区
        int textWidth = pw - 8;
        // Leaves room for the link list; with ph = 262, (262 - 130) / 9 = 14 lines, and never
        // fewer than 3.
        int maxTextLines = Math.max(3, (ph - 130) / 9);
        String title = SimpleBrowserSession.pageTitle();
        // A title takes one text line and moves the body down 10 px.
        if (!title.isEmpty()) {
            m_93236_(poseStack, this.f_96547_, this.f_96547_.m_92834_(title, textWidth), textX, textY, 0xFFE080);
            textY += 10;
            maxTextLines--;
        }

        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(SimpleBrowserSession.pageText()), textWidth);
        int scroll = Math.min(SimpleBrowserSession.scroll(), Math.max(0, lines.size() - maxTextLines));
        for (int i = 0; i < maxTextLines && scroll + i < lines.size(); i++) {
            this.f_96547_.m_92877_(poseStack, lines.get(scroll + i), textX, textY + i * 9, SimpleBrowserSession.bodyTextColor());
        }

        // Rebuilt on every simple-mode frame so hitboxes match what is on screen.
        this.tensuraPatch$renderedLinks.clear();
        // The link header sits 84 px above the panel bottom, with rows every 10 px starting 10 px
        // below it.
        int linkStartY = py + ph - 84;
        m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.linksTitle()), px + 4, linkStartY, 0x90D0FF);
        int linkY = linkStartY + 10;
        int idx = 1;
        for (SimpleBrowserSession.LinkEntry entry : SimpleBrowserSession.links()) {
            if (idx > 8) {
                break;
            }
            // Only the link text is truncated, to textWidth - 8; the hitbox width is measured on
            // the full line including the "[n] " prefix, and it is 9 px tall.
            String line = "[" + idx + "] " + this.f_96547_.m_92834_(entry.text(), textWidth - 8);
            m_93236_(poseStack, this.f_96547_, line, px + 4, linkY, SimpleBrowserSession.linkTextColor());
            int w = this.f_96547_.m_92895_(line);
            this.tensuraPatch$renderedLinks.add(new BrowserLinkHitbox(entry.url(), px + 4, linkY, px + 4 + w, linkY + 9));
            linkY += 10;
            idx++;
        }
    }

    @Unique
    private void tensuraPatch$toggleBrowserPage() {
        // Replaces the current screen with TensuraPatchBrowserScreen rather than changing
        // browserPageActive.
        if (this.f_96541_ != null) {
            // 切换到 tensura_patch 独立浏览器界面
            this.f_96541_.m_91152_(new TensuraPatchBrowserScreen());
        }
    }

    @Unique
    private void tensuraPatch$goUrl() {
        if (this.tensuraPatch$urlField == null) {
            return;
        }
        String value = this.tensuraPatch$urlField.m_94155_();
        // Blank input is ignored; other text goes to the session exactly as typed.
        if (value == null || value.isBlank()) {
            return;
        }
        if (WebView2BrowserSession.isAvailable()) {
            WebView2BrowserSession.loadUrl(value);
        } else {
            SimpleBrowserSession.navigate(value, true);
        }
        // Resyncs so the field shows the URL the session reports after navigating.
        this.tensuraPatch$syncUrlField();
    }

    @Unique
    private void tensuraPatch$syncUrlField() {
        if (this.tensuraPatch$urlField != null) {
            // Reads from the same session that isAvailable() selects for navigation, so the field
            // and the page agree.
            this.tensuraPatch$urlField.m_94144_(WebView2BrowserSession.isAvailable()
                    ? WebView2BrowserSession.getLastOrCurrentUrl()
                    : SimpleBrowserSession.currentUrl());
        }
    }

    @Unique
    private void tensuraPatch$updateBrowserWidgets() {
        boolean visible = this.tensuraPatch$browserPageActive;
        if (this.tensuraPatch$browserBackButton != null) {
            this.tensuraPatch$browserBackButton.f_93624_ = visible;
            // In WebView2 mode back and forward stay enabled while visible, because no history is
            // queried; in simple mode they also need canBack or canForward.
            this.tensuraPatch$browserBackButton.f_93623_ = visible && (WebView2BrowserSession.isAvailable() || SimpleBrowserSession.canBack());
        }
        if (this.tensuraPatch$browserForwardButton != null) {
            this.tensuraPatch$browserForwardButton.f_93624_ = visible;
            this.tensuraPatch$browserForwardButton.f_93623_ = visible && (WebView2BrowserSession.isAvailable() || SimpleBrowserSession.canForward());
        }
        if (this.tensuraPatch$browserReloadButton != null) {
            this.tensuraPatch$browserReloadButton.f_93624_ = visible;
            this.tensuraPatch$browserReloadButton.f_93623_ = visible;
        }
        if (this.tensuraPatch$browserGoButton != null) {
            this.tensuraPatch$browserGoButton.f_93624_ = visible;
            this.tensuraPatch$browserGoButton.f_93623_ = visible;
        }
        if (this.tensuraPatch$urlField != null) {
            this.tensuraPatch$urlField.f_93624_ = visible;
            this.tensuraPatch$urlField.m_94186_(visible);
        }
    }

    @Unique
    private boolean tensuraPatch$inContentArea(double mouseX, double mouseY) {
        int px = this.tensuraPatch$panelX();
        int py = this.tensuraPatch$panelY();
        int pw = this.tensuraPatch$panelWidth();
        int ph = this.tensuraPatch$panelHeight();
        // Bounds are inclusive with a 2 px inset on the sides and bottom. The top edge py+22
        // excludes the toolbar row (py+4 to py+18), so toolbar clicks reach the buttons. It
        // includes the title and status rows above the WebView2 origin at py+44, so clicks there
        // reach injectMouseButton with negative y.
        return mouseX >= px + 2
                && mouseX <= px + pw - 2
                && mouseY >= py + 22
                && mouseY <= py + ph - 2;
    }

    @Unique
    private int tensuraPatch$panelX() {
        // Fixed at (4,4), independent of the container's gui left and top.
        return 4;
    }

    @Unique
    private int tensuraPatch$panelY() {
        return 4;
    }

    @Unique
    private int tensuraPatch$panelWidth() {
        // f_96543_ minus 8, leaving a 4 px margin on each side given the fixed x of 4.
        return this.f_96543_ - 8;
    }

    @Unique
    private int tensuraPatch$panelHeight() {
        // f_96544_ minus 8, the vertical counterpart of the width margin.
        return this.f_96544_ - 8;
    }
}
