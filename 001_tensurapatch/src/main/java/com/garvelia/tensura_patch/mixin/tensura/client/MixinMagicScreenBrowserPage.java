/*
 * Adds a browser page to the Tensura MagicScreen by mixing new widgets, input handlers and
 * rendering into it. init places a tab button plus back, forward, reload, URL and go controls.
 * Every handler sends work to WebView2BrowserSession when isAvailable() is true and to
 * SimpleBrowserSession otherwise. The tensuraPatch$browserPageActive flag gates key, mouse and
 * scroll handling and the panel drawing. renderBg rebuilds tensuraPatch$renderedLinks on the text
 * path, and mouseClicked later hit-tests against that list, so link clicks depend on an earlier
 * frame having drawn the links.
 */
package com.garvelia.tensura_patch.mixin.tensura.client;

import com.github.manasmods.tensura.menu.MagicMenu;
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

import net.minecraft.client.gui.GuiComponent;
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

@Mixin(targets = "com.github.manasmods.tensura.client.screen.MagicScreen", remap = false)
public abstract class MixinMagicScreenBrowserPage extends AbstractContainerScreen<MagicMenu> {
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
     * Gates every browser handler and the panel drawing. onClose sets it to false, and
     * updateBrowserWidgets copies it onto each control every frame.
     */
    @Unique
    private boolean tensuraPatch$browserPageActive;
    /**
     * Per-frame link hitboxes, cleared and refilled by the text-mode render so that mouseClicked
     * tests against the links last drawn.
     */
    @Unique
    private final List<BrowserLinkHitbox> tensuraPatch$renderedLinks = new ArrayList<>();

    protected MixinMagicScreenBrowserPage(MagicMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /**
     * Runs after the screen's own init, so getGuiLeft and getGuiTop already hold their final
     * values. The tab sits at gui offset (82, 2), and the toolbar is placed from the panel origin.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void tensuraPatch$initBrowserPage(CallbackInfo ci) {
        int left = this.getGuiLeft();
        int top = this.getGuiTop();
        tensuraPatch$browserTabButton = this.m_142416_(new FixedImageButton(left + 82, top + 2, 24, 21,
                BrowserUiSkin.browserIconTexture(),
                b -> tensuraPatch$toggleBrowserPage(), Component.m_237113_(BrowserTextConfig.tabTooltip())));
        int px = tensuraPatch$panelX();
        int py = tensuraPatch$panelY();
        // Each history button chooses its backend at click time rather than at init, then resyncs
        // the URL field so it shows the page the history step landed on.
        tensuraPatch$browserBackButton = this.m_142416_(new Button(px + 4, py + 4, 18, 14,
                Component.m_237113_("<"), b -> {
                    if (WebView2BrowserSession.isAvailable()) {
                        WebView2BrowserSession.back();
                    } else {
                        SimpleBrowserSession.back();
                    }
                    tensuraPatch$syncUrlField();
                }));
        tensuraPatch$browserForwardButton = this.m_142416_(new Button(px + 24, py + 4, 18, 14,
                Component.m_237113_(">"), b -> {
                    if (WebView2BrowserSession.isAvailable()) {
                        WebView2BrowserSession.forward();
                    } else {
                        SimpleBrowserSession.forward();
                    }
                    tensuraPatch$syncUrlField();
                }));
        // Reload does not resync the URL field, because the target URL is unchanged.
        tensuraPatch$browserReloadButton = this.m_142416_(new Button(px + 44, py + 4, 18, 14,
                Component.m_237113_(BrowserTextConfig.buttonReloadShort()), b -> {
                    if (WebView2BrowserSession.isAvailable()) {
                        WebView2BrowserSession.reload();
                    } else {
                        SimpleBrowserSession.reload();
                    }
                }));
        tensuraPatch$urlField = this.m_142416_(new EditBox(this.f_96547_, px + 64, py + 7, 64, 9, Component.m_237119_()));
        tensuraPatch$urlField.m_94182_(false);
        tensuraPatch$urlField.m_94199_(220);
        tensuraPatch$browserGoButton = this.m_142416_(new Button(px + 130, py + 4, 14, 14,
                Component.m_237113_(BrowserTextConfig.buttonGoShort()), b -> tensuraPatch$goUrl()));
        // Seeds the text browser with the homepage only when WebView2 is missing and no URL has
        // been loaded yet, so reopening the screen keeps the previous page.
        if (!WebView2BrowserSession.isAvailable() && SimpleBrowserSession.currentUrl().isEmpty()) {
            SimpleBrowserSession.navigate(BrowserClientConfig.homepage(), true);
        }
        // The field is synced first, and then the widgets take their visibility from the flag,
        // which is still false after init.
        tensuraPatch$syncUrlField();
        tensuraPatch$updateBrowserWidgets();
    }

    /**
     * With require = 0, a missing target does not fail the mixin. This runs before the screen
     * closes, so both sessions are told about it while the flag is cleared; WebView2 closes but
     * keeps its state.
     */
    @Inject(method = "onClose", at = @At("HEAD"), require = 0)
    private void tensuraPatch$onClose(CallbackInfo ci) {
        tensuraPatch$browserPageActive = false;
        WebView2BrowserSession.closeBrowserKeepState();
        SimpleBrowserSession.onScreenClosed();
    }

    /**
     * Acts only while the page is active, the field exists, m_93696_() on the field is true and
     * the key is Enter. In that case it navigates to the typed URL and reports the key as handled.
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), require = 0)
    private void tensuraPatch$handleBrowserEnter(int keyCode, int scanCode, int modifiers,
            CallbackInfoReturnable<Boolean> cir) {
        if (!tensuraPatch$browserPageActive || tensuraPatch$urlField == null) {
            return;
        }
        if (!tensuraPatch$urlField.m_93696_() || keyCode != GLFW.GLFW_KEY_ENTER) {
            return;
        }
        tensuraPatch$goUrl();
        cir.setReturnValue(true);
    }

    /**
     * Decides the order of click handling: the WebView2 content area comes first, then text-mode
     * link hitboxes, and then any other click inside the content area is swallowed so the screen
     * underneath never sees it. Clicks outside fall through to the original method.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, require = 0)
    private void tensuraPatch$browserLinkClick(double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> cir) {
        if (!tensuraPatch$browserPageActive) {
            return;
        }
        if (WebView2BrowserSession.isAvailable() && tensuraPatch$inContentArea(mouseX, mouseY)) {
            // Converts to content-local coordinates; the origin (panelX + 4, panelY + 44) is (8,
            // 48). For example, a click at (58, 98) becomes (50, 50).
            int cx = (int) mouseX - (tensuraPatch$panelX() + 4);
            int cy = (int) mouseY - (tensuraPatch$panelY() + 44);
            // A press followed at once by a release makes a full click at one point, with no drag
            // in between.
            WebView2BrowserSession.injectMouseButton(cx, cy, button, true);
            WebView2BrowserSession.injectMouseButton(cx, cy, button, false);
            cir.setReturnValue(true);
            return;
        }
        for (BrowserLinkHitbox link : tensuraPatch$renderedLinks) {
            // Bounds are inclusive on every side, so the pixel at x2 or y2 still counts as a hit.
            // The first matching hitbox in draw order wins.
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

    /**
     * Consumed only while the page is active and the cursor is inside the content area. Everywhere
     * else the original scroll handling runs.
     */
    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true, require = 0)
    private void tensuraPatch$browserScroll(double mouseX, double mouseY, double delta,
            CallbackInfoReturnable<Boolean> cir) {
        if (!tensuraPatch$browserPageActive || !tensuraPatch$inContentArea(mouseX, mouseY)) {
            return;
        }
        if (WebView2BrowserSession.isAvailable()) {
            int cx = (int) mouseX - (tensuraPatch$panelX() + 4);
            int cy = (int) mouseY - (tensuraPatch$panelY() + 44);
            // A positive delta maps to -1 and any other delta, zero included, maps to +1, so each
            // event moves one step whatever its size.
            WebView2BrowserSession.injectMouseWheel(cx, cy, delta > 0 ? -1 : 1);
        } else {
            SimpleBrowserSession.changeScroll(delta > 0 ? -1 : 1);
        }
        cir.setReturnValue(true);
    }

    /**
     * Runs after the vanilla background every frame, which lets widget state follow the flag and
     * the back/forward availability without extra hooks.
     */
    @Inject(method = "renderBg", at = @At("TAIL"))
    private void tensuraPatch$renderBrowserPage(PoseStack poseStack, float partialTicks, int mouseX, int mouseY,
            CallbackInfo ci) {
        tensuraPatch$updateBrowserWidgets();
        if (!tensuraPatch$browserPageActive) {
            return;
        }
        int px = tensuraPatch$panelX();
        int py = tensuraPatch$panelY();
        int pw = tensuraPatch$panelWidth();
        int ph = tensuraPatch$panelHeight();
        // Keeps the page's RGB but forces alpha to 0xD0. For example, a body color of 0xFF123456
        // gives 0xD0123456.
        int bg = 0xD0000000 | (SimpleBrowserSession.bodyBackgroundColor() & 0x00FFFFFF);
        GuiComponent.m_93172_(poseStack, px, py, px + pw, py + ph, bg);
        GuiComponent.m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.panelTitle()), px + 4, py + 22, 0xFFFFFF);
        // On the text path the loading label takes priority over the session's own status string.
        String status = WebView2BrowserSession.isAvailable() ? BrowserTextConfig.statusWebView2()
                : SimpleBrowserSession.loading() ? BrowserTextConfig.statusLoading() : SimpleBrowserSession.status();
        GuiComponent.m_93236_(poseStack, this.f_96547_, status, px + 4, py + 32, 0x90D0FF);

        if (WebView2BrowserSession.isAvailable()) {
            int contentX = px + 4;
            int contentY = py + 44;
            int contentW = pw - 8;
            int contentH = ph - 48;
            // The WebView2 viewport is the panel minus 4 px on each side and 44 px at the top. The
            // return afterwards skips the text, title and link rendering.
            WebView2BrowserSession.ensureBrowser(WebView2BrowserSession.getLastOrCurrentUrl(), contentW, contentH);
            boolean outside = !tensuraPatch$inContentArea(mouseX, mouseY);
            // Sends the cursor position every frame in content-local coordinates, along with an
            // outside flag, so the browser can track hover and mouse leave.
            WebView2BrowserSession.injectMouseMove(mouseX - contentX, mouseY - contentY, outside);
            WebView2BrowserSession.draw(contentX, contentY, contentX + contentW, contentY + contentH);
            return;
        }

        int textX = px + 4;
        int textY = py + 44;
        int textWidth = pw - 8;
        // The line budget leaves room below for the link list. For example, a panel height of 232
        // gives (232 - 130) / 9 = 11 lines, while a height of 150 gives 2, which is raised to the
        // floor of 3.
        int maxTextLines = Math.max(3, (ph - 130) / 9);
        String title = SimpleBrowserSession.pageTitle();
        // A non-empty title uses one 10 px row and takes one line from the text budget.
        if (!title.isEmpty()) {
            GuiComponent.m_93236_(poseStack, this.f_96547_, this.f_96547_.m_92834_(title, textWidth), textX, textY, 0xFFE080);
            textY += 10;
            maxTextLines -= 1;
        }
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(SimpleBrowserSession.pageText()), textWidth);
        // Clamps the stored scroll so the last page of text stays full. For example, with 20
        // wrapped lines and 11 visible, scroll is capped at 9, and it is 0 when everything fits.
        int scroll = Math.min(SimpleBrowserSession.scroll(), Math.max(0, lines.size() - maxTextLines));
        for (int i = 0; i < maxTextLines && scroll + i < lines.size(); i++) {
            this.f_96547_.m_92877_(poseStack, lines.get(scroll + i), textX, textY + i * 9, SimpleBrowserSession.bodyTextColor());
        }

        // Clearing before the loop stops hitboxes for links that are no longer shown from
        // surviving into mouseClicked.
        tensuraPatch$renderedLinks.clear();
        int linkStartY = py + ph - 84;
        GuiComponent.m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.linksTitle()), px + 4, linkStartY, 0x90D0FF);
        int linkY = linkStartY + 10;
        int idx = 1;
        for (SimpleBrowserSession.LinkEntry entry : SimpleBrowserSession.links()) {
            // Shows at most 8 links, numbered from 1, in 10 px rows below the header at panel
            // bottom minus 84.
            if (idx > 8) {
                break;
            }
            String line = "[" + idx + "] " + this.f_96547_.m_92834_(entry.text(), textWidth - 8);
            GuiComponent.m_93236_(poseStack, this.f_96547_, line, px + 4, linkY, SimpleBrowserSession.linkTextColor());
            // The hitbox width is the measured width of the drawn line, prefix included, so the
            // clickable area matches the visible text rather than the whole panel width.
            int w = this.f_96547_.m_92895_(line);
            tensuraPatch$renderedLinks.add(new BrowserLinkHitbox(entry.url(), px + 4, linkY, px + 4 + w, linkY + 9));
            linkY += 10;
            idx++;
        }
    }

    /**
     * Does not flip the flag. It hands a new TensuraPatchBrowserScreen to f_96541_.m_91152_, and
     * only when f_96541_ is non-null.
     */
    @Unique
    private void tensuraPatch$toggleBrowserPage() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(new TensuraPatchBrowserScreen());
        }
    }

    /**
     * Null or blank input is ignored. Otherwise the typed text goes to whichever backend is
     * active, and the field is then rewritten with the session's resulting URL.
     */
    @Unique
    private void tensuraPatch$goUrl() {
        if (tensuraPatch$urlField == null) {
            return;
        }
        String value = tensuraPatch$urlField.m_94155_();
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

    @Unique
    private void tensuraPatch$syncUrlField() {
        if (tensuraPatch$urlField != null) {
            tensuraPatch$urlField.m_94144_(WebView2BrowserSession.isAvailable()
                    ? WebView2BrowserSession.getLastOrCurrentUrl() : SimpleBrowserSession.currentUrl());
        }
    }

    /**
     * f_93624_ follows the flag alone on every control. On back and forward, f_93623_ also needs
     * history from SimpleBrowserSession, unless WebView2 is active, in which case they stay
     * enabled.
     */
    @Unique
    private void tensuraPatch$updateBrowserWidgets() {
        boolean visible = tensuraPatch$browserPageActive;
        if (tensuraPatch$browserBackButton != null) {
            tensuraPatch$browserBackButton.f_93624_ = visible;
            tensuraPatch$browserBackButton.f_93623_ = visible &&
                    (WebView2BrowserSession.isAvailable() || SimpleBrowserSession.canBack());
        }
        if (tensuraPatch$browserForwardButton != null) {
            tensuraPatch$browserForwardButton.f_93624_ = visible;
            tensuraPatch$browserForwardButton.f_93623_ = visible &&
                    (WebView2BrowserSession.isAvailable() || SimpleBrowserSession.canForward());
        }
        if (tensuraPatch$browserReloadButton != null) {
            tensuraPatch$browserReloadButton.f_93624_ = visible;
            tensuraPatch$browserReloadButton.f_93623_ = visible;
        }
        if (tensuraPatch$browserGoButton != null) {
            tensuraPatch$browserGoButton.f_93624_ = visible;
            tensuraPatch$browserGoButton.f_93623_ = visible;
        }
        if (tensuraPatch$urlField != null) {
            tensuraPatch$urlField.f_93624_ = visible;
            tensuraPatch$urlField.m_94186_(visible);
        }
    }

    /**
     * The content area starts at panel y + 22, which is above the 44 px content origin. Bounds are
     * inclusive, and it is inset by 2 px on the other edges.
     */
    @Unique
    private boolean tensuraPatch$inContentArea(double mouseX, double mouseY) {
        int px = tensuraPatch$panelX();
        int py = tensuraPatch$panelY();
        int pw = tensuraPatch$panelWidth();
        int ph = tensuraPatch$panelHeight();
        return mouseX >= px + 2 && mouseX <= px + pw - 2 && mouseY >= py + 22 && mouseY <= py + ph - 2;
    }

    @Unique
    private int tensuraPatch$panelX() {
        return 4;
    }

    @Unique
    private int tensuraPatch$panelY() {
        return 4;
    }

    /**
     * With panelX at 4, subtracting 8 leaves an equal 4 px margin on both sides. For example, an
     * f_96543_ of 320 gives a width of 312, ending at x = 316.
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
