/*
 * Adds a web-browser page to the Tensura main menu screen, with a choice between two engines. It
 * runs an embedded WebView2 browser when WebView2BrowserSession reports it is available, and
 * otherwise falls back to a text-only SimpleBrowserSession. init builds the tab button and a
 * navigation row of back, forward, reload, URL field and go. Each navigation action dispatches to
 * whichever engine is active and then copies that engine's URL back into the field. renderBg draws
 * the panel each frame and, in text mode, records the on-screen link rectangles that the
 * mouseClicked hook later hit-tests. tensuraPatch$browserPageActive gates the widgets and every
 * input hook.
 */
package com.garvelia.tensura_patch.mixin.tensura.client;

import com.github.manasmods.tensura.menu.MainMenu;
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

@Mixin(targets = "com.github.manasmods.tensura.client.screen.MainScreen", remap = false)
public abstract class MixinMainScreenBrowserPage extends AbstractContainerScreen<MainMenu> {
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

	@Unique
	private boolean tensuraPatch$browserPageActive;

	/**
	 * Refilled on every text-mode frame in tensuraPatch$renderBrowserPage and read by
	 * tensuraPatch$browserLinkClick, so clicks hit the link layout that was last drawn.
	 */
	@Unique
	private final List<BrowserLinkHitbox> tensuraPatch$renderedLinks = new ArrayList<>();

	/**
	 * Only here so the class compiles against AbstractContainerScreen's constructor.
	 */
	protected MixinMainScreenBrowserPage(MainMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void tensuraPatch$initBrowserPage(CallbackInfo ci) {
		int left = this.getGuiLeft();
		int top = this.getGuiTop();

		tensuraPatch$browserTabButton = this.m_142416_(new FixedImageButton(
				left + 82, top + 2, 24, 21, BrowserUiSkin.browserIconTexture(),
				button -> tensuraPatch$toggleBrowserPage(), Component.m_237113_(BrowserTextConfig.tabTooltip())
		));

		// The navigation row sits in the top 22 pixels of the panel, above where
		// tensuraPatch$inContentArea starts at py + 22. The buttons are 18 wide at offsets 4, 24
		// and 44, the field spans 64..128 and go spans 130..144.
		int px = tensuraPatch$panelX();
		int py = tensuraPatch$panelY();

		tensuraPatch$browserBackButton = this.m_142416_(new Button(px + 4, py + 4, 18, 14, Component.m_237113_("<"), button -> {
			if (WebView2BrowserSession.isAvailable()) {
				WebView2BrowserSession.back();
			} else {
				SimpleBrowserSession.back();
			}
			tensuraPatch$syncUrlField();
		}));
		tensuraPatch$browserForwardButton = this.m_142416_(new Button(px + 24, py + 4, 18, 14, Component.m_237113_(">"), button -> {
			if (WebView2BrowserSession.isAvailable()) {
				WebView2BrowserSession.forward();
			} else {
				SimpleBrowserSession.forward();
			}
			tensuraPatch$syncUrlField();
		}));
		tensuraPatch$browserReloadButton = this.m_142416_(new Button(px + 44, py + 4, 18, 14, Component.m_237113_(BrowserTextConfig.buttonReloadShort()), button -> {
			if (WebView2BrowserSession.isAvailable()) {
				WebView2BrowserSession.reload();
			} else {
				SimpleBrowserSession.reload();
			}
		}));
		// y is py + 7, not py + 4, so the 9-tall field sits roughly centred beside the 14-tall
		// buttons.
		tensuraPatch$urlField = this.m_142416_(new EditBox(this.f_96547_, px + 64, py + 7, 64, 9, Component.m_237119_()));
		tensuraPatch$urlField.m_94182_(false);
		tensuraPatch$urlField.m_94199_(220);
		tensuraPatch$browserGoButton = this.m_142416_(new Button(px + 130, py + 4, 14, 14, Component.m_237113_(BrowserTextConfig.buttonGoShort()), button -> tensuraPatch$goUrl()));

		// Only the text engine is seeded with the homepage, and only when it has no URL yet, so
		// reopening the screen keeps the page already loaded.
		if (!WebView2BrowserSession.isAvailable() && SimpleBrowserSession.currentUrl().isEmpty()) {
			SimpleBrowserSession.navigate(BrowserClientConfig.homepage(), true);
		}
		tensuraPatch$syncUrlField();
		tensuraPatch$updateBrowserWidgets();
	}

	/**
	 * require = 0 lets each of these hooks be skipped without error if the target method is not
	 * found.
	 */
	@Inject(method = "onClose", at = @At("HEAD"), require = 0)
	private void tensuraPatch$onClose(CallbackInfo ci) {
		tensuraPatch$browserPageActive = false;
		WebView2BrowserSession.closeBrowserKeepState();
		SimpleBrowserSession.onScreenClosed();
	}

	@Inject(method = "keyPressed", at = @At("HEAD"), require = 0)
	private void tensuraPatch$handleBrowserEnter(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		if (!tensuraPatch$browserPageActive || tensuraPatch$urlField == null) {
			return;
		}
		// Enter in the focused URL bar navigates
		if (tensuraPatch$urlField.m_93696_() && keyCode == GLFW.GLFW_KEY_ENTER) {
			tensuraPatch$goUrl();
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, require = 0)
	private void tensuraPatch$browserLinkClick(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
		if (!tensuraPatch$browserPageActive) {
			return;
		}
		// WebView2 mode: forward click directly to the embedded browser
		if (WebView2BrowserSession.isAvailable() && tensuraPatch$inContentArea(mouseX, mouseY)) {
			// Converts to content-local coordinates, whose origin is (panelX + 4, panelY + 44) =
			// (8, 48). A click at (108, 148) therefore reaches the browser as (100, 100). Press
			// and release are sent back to back, so every click is delivered as a complete click.
			int cx = (int) mouseX - (tensuraPatch$panelX() + 4);
			int cy = (int) mouseY - (tensuraPatch$panelY() + 44);
			WebView2BrowserSession.injectMouseButton(cx, cy, button, true);
			WebView2BrowserSession.injectMouseButton(cx, cy, button, false);
			cir.setReturnValue(true);
			return;
		}
		// Text fallback mode: follow clicked link entries
		for (BrowserLinkHitbox link : tensuraPatch$renderedLinks) {
			if (mouseX >= link.x && mouseX <= link.x2 && mouseY >= link.y && mouseY <= link.y2) {
				SimpleBrowserSession.navigate(link.url, true);
				tensuraPatch$syncUrlField();
				cir.setReturnValue(true);
				return;
			}
		}
		// Clicks in the content area that miss every link are still consumed so the underlying
		// menu does not react to them.
		if (tensuraPatch$inContentArea(mouseX, mouseY)) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true, require = 0)
	private void tensuraPatch$browserScroll(double mouseX, double mouseY, double delta, CallbackInfoReturnable<Boolean> cir) {
		if (tensuraPatch$browserPageActive && tensuraPatch$inContentArea(mouseX, mouseY)) {
			if (WebView2BrowserSession.isAvailable()) {
				// WebView2 mode: forward wheel directly to the embedded browser
				int cx = (int) mouseX - (tensuraPatch$panelX() + 4);
				int cy = (int) mouseY - (tensuraPatch$panelY() + 44);
				// Wheel direction is reduced to a single step: positive delta (wheel up) becomes
				// -1 and anything else, including 0, becomes +1.
				WebView2BrowserSession.injectMouseWheel(cx, cy, delta > 0 ? -1 : 1);
			} else {
				SimpleBrowserSession.changeScroll(delta > 0 ? -1 : 1);
			}
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "renderBg", at = @At("TAIL"))
	private void tensuraPatch$renderBrowserPage(PoseStack poseStack, float partialTicks, int mouseX, int mouseY, CallbackInfo ci) {
		// Runs before the active check so the widgets are also hidden and disabled on frames when
		// the page is inactive.
		tensuraPatch$updateBrowserWidgets();
		if (!tensuraPatch$browserPageActive) {
			return;
		}

		int px = tensuraPatch$panelX();
		int py = tensuraPatch$panelY();
		int pw = tensuraPatch$panelWidth();
		int ph = tensuraPatch$panelHeight();

		// Keeps the page's RGB but forces alpha to 0xD0, so a body colour of 0x112233 draws as
		// 0xD0112233.
		int bg = 0xD0000000 | (SimpleBrowserSession.bodyBackgroundColor() & 0x00FFFFFF);
		this.m_93172_(poseStack, px, py, px + pw, py + ph, bg);
		this.m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.panelTitle()), px + 4, py + 22, 0xFFFFFF);
		String status = WebView2BrowserSession.isAvailable()
				? BrowserTextConfig.statusWebView2()
				: (SimpleBrowserSession.loading() ? BrowserTextConfig.statusLoading() : SimpleBrowserSession.status());
		this.m_93236_(poseStack, this.f_96547_, status, px + 4, py + 32, 0x90D0FF);

		if (WebView2BrowserSession.isAvailable()) {
			int contentX = px + 4;
			int contentY = py + 44;
			int contentW = pw - 8;
			int contentH = ph - 48;

			// Called every frame with the current panel size, so the embedded view follows screen
			// resizes. Mouse position is forwarded every frame, with a flag when the pointer is
			// outside the content area.
			WebView2BrowserSession.ensureBrowser(WebView2BrowserSession.getLastOrCurrentUrl(), contentW, contentH);
			boolean outside = !tensuraPatch$inContentArea(mouseX, mouseY);
			WebView2BrowserSession.injectMouseMove(mouseX - contentX, mouseY - contentY, outside);
			WebView2BrowserSession.draw(contentX, contentY, contentX + contentW, contentY + contentH);
			return;
		}

		int textX = px + 4;
		int textY = py + 44;
		int textWidth = pw - 8;
		// Reserves the bottom of the panel for the link list, with a floor of 3 lines. With a
		// 232-pixel panel, (232 - 130) / 9 = 11 lines, and a page title takes one of them.
		int maxTextLines = Math.max(3, (ph - 130) / 9);
		String title = SimpleBrowserSession.pageTitle();
		if (!title.isEmpty()) {
			this.m_93236_(poseStack, this.f_96547_, this.f_96547_.m_92834_(title, textWidth), textX, textY, 0xFFE080);
			textY += 10;
			maxTextLines--;
		}

		List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(SimpleBrowserSession.pageText()), textWidth);
		int scroll = Math.min(SimpleBrowserSession.scroll(), Math.max(0, lines.size() - maxTextLines));
		for (int i = 0; i < maxTextLines && scroll + i < lines.size(); i++) {
			this.f_96547_.m_92877_(poseStack, lines.get(scroll + i), textX, textY + i * 9, SimpleBrowserSession.bodyTextColor());
		}

		tensuraPatch$renderedLinks.clear();
		// The link list is anchored 84 pixels above the panel bottom rather than below the text,
		// so its position does not depend on page length.
		int linkStartY = py + ph - 84;
		this.m_93243_(poseStack, this.f_96547_, Component.m_237113_(BrowserTextConfig.linksTitle()), px + 4, linkStartY, 0x90D0FF);
		int linkY = linkStartY + 10;
		int idx = 1;
		for (SimpleBrowserSession.LinkEntry entry : SimpleBrowserSession.links()) {
			// At most 8 links are drawn and given hitboxes; later entries are not clickable.
			if (idx > 8) {
				break;
			}
			String line = "[" + idx + "] " + this.f_96547_.m_92834_(entry.text(), textWidth - 8);
			this.m_93236_(poseStack, this.f_96547_, line, px + 4, linkY, SimpleBrowserSession.linkTextColor());
			// The hitbox width is the measured width of the drawn line including its "[n] "
			// prefix, and its height is 9 pixels.
			int w = this.f_96547_.m_92895_(line);
			tensuraPatch$renderedLinks.add(new BrowserLinkHitbox(entry.url(), px + 4, linkY, px + 4 + w, linkY + 9));
			linkY += 10;
			idx++;
		}
	}

	@Unique
	private void tensuraPatch$toggleBrowserPage() {
		if (this.f_96541_ != null) {
			this.f_96541_.m_91152_(new TensuraPatchBrowserScreen());
		}
	}

	@Unique
	private void tensuraPatch$goUrl() {
		if (tensuraPatch$urlField == null) {
			return;
		}
		String value = tensuraPatch$urlField.m_94155_();
		// Empty or whitespace-only input is ignored, so pressing go on a cleared field does not
		// navigate.
		if (value == null || value.isBlank()) {
			return;
		}
		if (WebView2BrowserSession.isAvailable()) {
			WebView2BrowserSession.loadUrl(value);
		} else {
			SimpleBrowserSession.navigate(value, true);
		}
		// Resyncing shows the URL as the engine reports it, which may differ from the typed text.
		tensuraPatch$syncUrlField();
	}

	@Unique
	private void tensuraPatch$syncUrlField() {
		if (tensuraPatch$urlField != null) {
			tensuraPatch$urlField.m_94144_(
					WebView2BrowserSession.isAvailable()
							? WebView2BrowserSession.getLastOrCurrentUrl()
							: SimpleBrowserSession.currentUrl()
			);
		}
	}

	@Unique
	private void tensuraPatch$updateBrowserWidgets() {
		boolean visible = tensuraPatch$browserPageActive;
		if (tensuraPatch$browserBackButton != null) {
			tensuraPatch$browserBackButton.f_93624_ = visible;
			// Back and forward are always enabled with WebView2, since its history is not queried
			// here. In text mode they depend on canBack and canForward.
			tensuraPatch$browserBackButton.f_93623_ = visible && (WebView2BrowserSession.isAvailable() || SimpleBrowserSession.canBack());
		}
		if (tensuraPatch$browserForwardButton != null) {
			tensuraPatch$browserForwardButton.f_93624_ = visible;
			tensuraPatch$browserForwardButton.f_93623_ = visible && (WebView2BrowserSession.isAvailable() || SimpleBrowserSession.canForward());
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

	@Unique
	private boolean tensuraPatch$inContentArea(double mouseX, double mouseY) {
		int px = tensuraPatch$panelX();
		int py = tensuraPatch$panelY();
		int pw = tensuraPatch$panelWidth();
		int ph = tensuraPatch$panelHeight();
		// Starts at py + 22, below the navigation row, so the row's widgets keep their clicks and
		// scrolls. It also includes the title and status lines above the content origin at py +
		// 44.
		return mouseX >= px + 2 && mouseX <= px + pw - 2 && mouseY >= py + 22 && mouseY <= py + ph - 2;
	}

	@Unique
	private int tensuraPatch$panelX() {
		// Panel placement is fixed at a 4-pixel offset and does not use getGuiLeft or getGuiTop.
		return 4;
	}

	@Unique
	private int tensuraPatch$panelY() {
		return 4;
	}

	@Unique
	private int tensuraPatch$panelWidth() {
		// Subtracting 8 from f_96543_ mirrors panelX's 4-pixel offset on the opposite edge.
		return this.f_96543_ - 8;
	}

	@Unique
	private int tensuraPatch$panelHeight() {
		return this.f_96544_ - 8;
	}
}
