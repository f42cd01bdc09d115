/*
 * Adds a web-browser panel to the Tensura skill screen: a tab button plus a toolbar (back,
 * forward, reload, URL field, go), a content area and, in the text fallback, a numbered link list.
 * Each action goes to WebView2BrowserSession when it reports itself available, and otherwise to
 * SimpleBrowserSession, which holds a text rendering of the page. The injected init builds the
 * widgets, the renderBg hook draws the panel and updates the widgets every frame, and the click,
 * scroll and key hooks act only while tensuraPatch$browserPageActive is set. Link hitboxes from
 * the last simple-mode frame are the shared state between drawing and click handling.
 */
package com.garvelia.tensura_patch.mixin.tensura.client;

import com.github.manasmods.tensura.menu.SkillMenu;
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
 * remap = false means the target and its injected method names are matched exactly as written, and
 * the target is named by string.
 */
@Mixin(targets = "com.github.manasmods.tensura.client.screen.SkillScreen", remap = false)
public abstract class MixinSkillScreenBrowserPage extends AbstractContainerScreen<SkillMenu> {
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
     * Gates drawing, input capture and the toolbar flags; onClose clears it.
     */
    @Unique
    private boolean tensuraPatch$browserPageActive;

    /**
     * Rebuilt on every simple-mode frame and read by the click hook, so clicks hit what was drawn
     * on the previous frame.
     */
    @Unique
    private final List<BrowserLinkHitbox> tensuraPatch$renderedLinks = new ArrayList<>();

    protected MixinSkillScreenBrowserPage(SkillMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * Runs after the screen's own init. The tab button is placed relative to getGuiLeft/getGuiTop,
     * while the toolbar is placed relative to the fixed panel origin.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void tensuraPatch$initBrowserPage(CallbackInfo ci) {
        int left = getGuiLeft();
        int top = getGuiTop();

        // Clicking the tab replaces this screen with TensuraPatchBrowserScreen instead of drawing
        // the panel inline.
        this.tensuraPatch$browserTabButton = this.m_142416_(new FixedImageButton(
                left + 82,
                top + 2,
                24,
                21,
                BrowserUiSkin.browserIconTexture(),
                button -> tensuraPatch$toggleBrowserPage(),
                Component.m_237113_(BrowserTextConfig.tabTooltip())
        ));

        int px = tensuraPatch$panelX();
        int py = tensuraPatch$panelY();
        // The toolbar sits 4 px below the panel top. With px = 4, back spans x 8 to 26, forward 28
        // to 46, reload 48 to 66, the URL field starts at 68 and go at 134.
        this.tensuraPatch$browserBackButton = this.m_142416_(new Button(
                px + 4,
                py + 4,
                18,
                14,
                Component.m_237113_("<"),
                button -> {
                    if (WebView2BrowserSession.isAvailable()) {
                        WebView2BrowserSession.back();
                    } else {
                        SimpleBrowserSession.back();
                    }
                    // History moves change the current URL, so the field is refreshed after each
                    // move.
                    tensuraPatch$syncUrlField();
                }
        ));
        this.tensuraPatch$browserForwardButton = this.m_142416_(new Button(
                px + 24,
                py + 4,
                18,
                14,
                Component.m_237113_(">"),
                button -> {
                    if (WebView2BrowserSession.isAvailable()) {
                        WebView2BrowserSession.forward();
                    } else {
                        SimpleBrowserSession.forward();
                    }
                    tensuraPatch$syncUrlField();
                }
        ));
        this.tensuraPatch$browserReloadButton = this.m_142416_(new Button(
                px + 44,
                py + 4,
                18,
                14,
                Component.m_237113_(BrowserTextConfig.buttonReloadShort()),
                button -> {
                    // Reload keeps the same URL, so unlike back and forward it does not resync the
                    // field.
                    if (WebView2BrowserSession.isAvailable()) {
                        WebView2BrowserSession.reload();
                    } else {
                        SimpleBrowserSession.reload();
                    }
                }
        ));
        this.tensuraPatch$urlField = this.m_142416_(new EditBox(
                this.f_96547_,
                px + 64,
                py + 7,
                64,
                9,
                Component.m_237119_()
        ));
        this.tensuraPatch$urlField.m_94182_(false);
        this.tensuraPatch$urlField.m_94199_(220);
        this.tensuraPatch$browserGoButton = this.m_142416_(new Button(
                px + 130,
                py + 4,
                14,
                14,
                Component.m_237113_(BrowserTextConfig.buttonGoShort()),
                button -> tensuraPatch$goUrl()
        ));

        // The text session is seeded with the homepage only while it has no URL, so reopening the
        // screen keeps the last page. The WebView2 path keeps its own page through
        // closeBrowserKeepState.
        if (!WebView2BrowserSession.isAvailable() && SimpleBrowserSession.currentUrl().isEmpty()) {
            SimpleBrowserSession.navigate(BrowserClientConfig.homepage(), true);
        }

        // Filling the field and applying widget flags here means the first frame already shows the
        // right state.
        tensuraPatch$syncUrlField();
        tensuraPatch$updateBrowserWidgets();
    }

    /**
     * require = 0 lets the mixin apply without error if the target method has no match. The native
     * browser is closed but keeps its state, and the text session is told the screen closed.
     */
    @Inject(method = "onClose", at = @At("HEAD"), require = 0)
    private void tensuraPatch$onClose(CallbackInfo ci) {
        this.tensuraPatch$browserPageActive = false;
        WebView2BrowserSession.closeBrowserKeepState();
        SimpleBrowserSession.onScreenClosed();
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), require = 0)
    private void tensuraPatch$handleBrowserEnter(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // Outside the browser page, or before init has built the field, keys pass through
        // untouched.
        if (!this.tensuraPatch$browserPageActive || this.tensuraPatch$urlField == null) {
            return;
        }

        // Enter submits the URL only while the URL field has focus.
        if (this.tensuraPatch$urlField.m_93696_() && keyCode == GLFW.GLFW_KEY_ENTER) {
            tensuraPatch$goUrl();
            cir.setReturnValue(true);
        }
    }

    /**
     * Checks run in this order: forward the click to WebView2, then try the text-mode link
     * hitboxes, then swallow any remaining click inside the content area so the skill screen
     * beneath never receives it.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, require = 0)
    private void tensuraPatch$browserLinkClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!this.tensuraPatch$browserPageActive) {
            return;
        }

        // WebView2 全屏模式：点击坐标转换为网页相对坐标
        if (WebView2BrowserSession.isAvailable() && tensuraPatch$inContentArea(mouseX, mouseY)) {
            // Converts to page coordinates using the content origin at panel + (4, 44). For
            // example, a mouse at (100, 60) becomes (92, 12).
            int cx = (int)mouseX - (this.tensuraPatch$panelX() + 4);
            int cy = (int)mouseY - (this.tensuraPatch$panelY() + 44);
            // A press and a release are sent back to back, so each click becomes one full click on
            // the page.
            WebView2BrowserSession.injectMouseButton(cx, cy, button, true);
            WebView2BrowserSession.injectMouseButton(cx, cy, button, false);
            cir.setReturnValue(true);
            return;
        }

        for (BrowserLinkHitbox link : this.tensuraPatch$renderedLinks) {
            // The bounds are inclusive on all four edges, and the first matching hitbox wins.
            if (mouseX >= link.x && mouseX <= link.x2 && mouseY >= link.y && mouseY <= link.y2) {
                SimpleBrowserSession.navigate(link.url, true);
                tensuraPatch$syncUrlField();
                cir.setReturnValue(true);
                return;
            }
        }

        if (tensuraPatch$inContentArea(mouseX, mouseY)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true, require = 0)
    private void tensuraPatch$browserScroll(double mouseX, double mouseY, double delta, CallbackInfoReturnable<Boolean> cir) {
        // Scrolling outside the content area is left to the skill screen.
        if (!this.tensuraPatch$browserPageActive || !tensuraPatch$inContentArea(mouseX, mouseY)) {
            return;
        }

        if (WebView2BrowserSession.isAvailable()) {
            int cx = (int)mouseX - (this.tensuraPatch$panelX() + 4);
            int cy = (int)mouseY - (this.tensuraPatch$panelY() + 44);
            // A positive delta (wheel up) is sent as -1 and anything else as +1. Both back ends
            // receive this same sign.
            WebView2BrowserSession.injectMouseWheel(cx, cy, delta > 0 ? -1 : 1);
        } else {
            SimpleBrowserSession.changeScroll(delta > 0 ? -1 : 1);
        }
        cir.setReturnValue(true);
    }

    /**
     * Runs at the end of background drawing, so the panel covers the skill screen's background.
     * Widget flags are refreshed first, even while the page is off, so back and forward follow
     * history changes made elsewhere.
     */
    @Inject(method = "renderBg", at = @At("TAIL"))
    private void tensuraPatch$renderBrowserPage(PoseStack poseStack, float partialTicks, int mouseX, int mouseY, CallbackInfo ci) {
        tensuraPatch$updateBrowserWidgets();
        if (!this.tensuraPatch$browserPageActive) {
            return;
        }

        int px = tensuraPatch$panelX();
        int py = tensuraPatch$panelY();
        int pw = tensuraPatch$panelWidth();
        int ph = tensuraPatch$panelHeight();

        // A fixed alpha of 0xD0 is combined with the page body's RGB. For example, body colour
        // 0x123456 gives 0xD0123456.
        int bg = 0xD0000000 | (SimpleBrowserSession.bodyBackgroundColor() & 0xFFFFFF);
        this.m_93172_(poseStack, px, py, px + pw, py + ph, bg);
        this.m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.panelTitle()), px + 4, py + 22, 0xFFFFFF);

        String status;
        if (WebView2BrowserSession.isAvailable()) {
            status = BrowserTextConfig.statusWebView2();
        } else if (SimpleBrowserSession.loading()) {
            status = BrowserTextConfig.statusLoading();
        } else {
            status = SimpleBrowserSession.status();
        }
        this.m_93236_(poseStack, this.f_96547_, status, px + 4, py + 32, 0x90D0FF);

        // WebView2 全屏模式：把整个页面内容区域交给原生浏览器渲染
        if (WebView2BrowserSession.isAvailable()) {
            // The content rectangle is inset 4 px on the left, right and bottom and 44 px from the
            // top. For a 472 x 262 panel this gives 464 x 214.
            int contentX = px + 4;
            int contentY = py + 44;
            int contentW = pw - 8;
            int contentH = ph - 48;
            // Called every frame with the current size, so the native view follows resizes.
            WebView2BrowserSession.ensureBrowser(WebView2BrowserSession.getLastOrCurrentUrl(), contentW, contentH);
            boolean outside = !tensuraPatch$inContentArea(mouseX, mouseY);
            // The pointer position is sent each frame even when it is outside the content area,
            // together with a flag saying so.
            WebView2BrowserSession.injectMouseMove(mouseX - contentX, mouseY - contentY, outside);
            WebView2BrowserSession.draw(contentX, contentY, contentX + contentW, contentY + contentH);
            return;
        }

        // 简易模式：以纯文本渲染页面标题、正文和链接列表
        int textX = px + 4;
        int textY = py + 44;
        int textWidth = pw - 8;
        // 130 px are reserved for the header and the link list, with a floor of 3 lines. For ph =
        // 262 this gives (262 - 130) / 9 = 14 lines. A non-empty title then uses one of them.
        int maxTextLines = Math.max(3, (ph - 130) / 9);

        String title = SimpleBrowserSession.pageTitle();
        if (!title.isEmpty()) {
            this.m_93236_(poseStack, this.f_96547_, this.f_96547_.m_92834_(title, textWidth), textX, textY, 0xFFE080);
            textY += 10;
            maxTextLines--;
        }

        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(SimpleBrowserSession.pageText()), textWidth);
        // The stored scroll is clamped only for drawing. With 20 wrapped lines and 14 visible, at
        // most 6 lines can be skipped, and for short pages the offset is 0.
        int scroll = Math.min(SimpleBrowserSession.scroll(), Math.max(0, lines.size() - maxTextLines));
        for (int i = 0; i < maxTextLines && scroll + i < lines.size(); i++) {
            this.f_96547_.m_92877_(poseStack, lines.get(scroll + i), textX, textY + i * 9, SimpleBrowserSession.bodyTextColor());
        }

        this.tensuraPatch$renderedLinks.clear();
        // The link block is anchored 84 px above the panel bottom, independent of the text height
        // above it.
        int linkStartY = py + ph - 84;
        this.m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.linksTitle()), px + 4, linkStartY, 0x90D0FF);

        int linkY = linkStartY + 10;
        int idx = 1;
        for (SimpleBrowserSession.LinkEntry entry : SimpleBrowserSession.links()) {
            // At most 8 links are listed and given hitboxes. Later links cannot be clicked in text
            // mode.
            if (idx > 8) {
                break;
            }
            // Only the link text is truncated to textWidth - 8. The hitbox width is measured on
            // the full numbered line.
            String line = "[" + idx + "] " + this.f_96547_.m_92834_(entry.text(), textWidth - 8);
            this.m_93236_(poseStack, this.f_96547_, line, px + 4, linkY, SimpleBrowserSession.linkTextColor());
            int w = this.f_96547_.m_92895_(line);
            this.tensuraPatch$renderedLinks.add(new BrowserLinkHitbox(entry.url(), px + 4, linkY, px + 4 + w, linkY + 9));
            linkY += 10;
            idx++;
        }
    }

    /**
     * Opens the separate browser screen when f_96541_ is non-null. Nothing happens otherwise.
     */
    @Unique
    private void tensuraPatch$toggleBrowserPage() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(new TensuraPatchBrowserScreen());
        }
    }

    /**
     * The raw field text is passed on as typed. Null or blank input is ignored.
     */
    @Unique
    private void tensuraPatch$goUrl() {
        if (this.tensuraPatch$urlField == null) {
            return;
        }
        String value = this.tensuraPatch$urlField.m_94155_();
        if (value == null || value.isBlank()) {
            return;
        }

        if (WebView2BrowserSession.isAvailable()) {
            WebView2BrowserSession.loadUrl(value);
        } else {
            SimpleBrowserSession.navigate(value, true);
        }
        tensuraPatch$syncUrlField();
    }

    /**
     * Shows the WebView2 session's last or current URL, or the text session's URL, depending on
     * which back end is active.
     */
    @Unique
    private void tensuraPatch$syncUrlField() {
        if (this.tensuraPatch$urlField != null) {
            this.tensuraPatch$urlField.m_94144_(WebView2BrowserSession.isAvailable()
                    ? WebView2BrowserSession.getLastOrCurrentUrl()
                    : SimpleBrowserSession.currentUrl());
        }
    }

    /**
     * Each widget gets two flags. The first follows the page flag alone. For back and forward, the
     * second also needs the text session to have history in that direction, except under WebView2,
     * where both stay enabled whenever the page is shown.
     */
    @Unique
    private void tensuraPatch$updateBrowserWidgets() {
        boolean visible = this.tensuraPatch$browserPageActive;
        if (this.tensuraPatch$browserBackButton != null) {
            this.tensuraPatch$browserBackButton.f_93624_ = visible;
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

    /**
     * The hit area starts at py + 22, so it includes the title and status rows as well as the page
     * content, and it stops 2 px inside the other edges. All bounds are inclusive.
     */
    @Unique
    private boolean tensuraPatch$inContentArea(double mouseX, double mouseY) {
        int px = tensuraPatch$panelX();
        int py = tensuraPatch$panelY();
        int pw = tensuraPatch$panelWidth();
        int ph = tensuraPatch$panelHeight();
        return mouseX >= px + 2 && mouseX <= px + pw - 2 && mouseY >= py + 22 && mouseY <= py + ph - 2;
    }

    /**
     * The panel origin is fixed at (4, 4) and ignores the container's gui offset.
     */
    @Unique
    private int tensuraPatch$panelX() {
        return 4;
    }

    @Unique
    private int tensuraPatch$panelY() {
        return 4;
    }

    /**
     * The width and height are f_96543_ and f_96544_ minus 8, which with the fixed origin leaves a
     * 4 px margin on each side.
     */
    @Unique
    private int tensuraPatch$panelWidth() {
        return this.f_96543_ - 8;
    }

    @Unique
    private int tensuraPatch$panelHeight() {
        return this.f_96544_ - 8;
    }
}
