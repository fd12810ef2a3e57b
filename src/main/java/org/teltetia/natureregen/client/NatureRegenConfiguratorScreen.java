/*
 * Shows a five-tab client configuration screen whose buttons are rebuilt from scratch after every
 * state change. updateControls clears the widgets, rereads a config snapshot, loads rule entries
 * only for tab 1, and recomputes the centred panel geometry. It then adds the tab buttons, Close
 * and the current tab's controls. Button actions call the general settings, rule editor or preset
 * helpers, and apply records the outcome before rebuilding. render draws the panel, a notice or
 * error line and per-tab text, then lets the superclass draw the buttons. The mouse wheel scrolls
 * the rule list, keys 1-5 switch tabs, and closing returns to the parent screen.
 */
package org.teltetia.natureregen.client;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;
import org.teltetia.natureregen.rule.RegenRuleLoader;

public final class NatureRegenConfiguratorScreen extends Screen {
    /**
     * An index into this array is the tab number used by tab, keyPressed and both switch
     * statements.
     */
    private static final String[] TABS = {"General", "Regens", "Trees", "Rules", "Logs"};

    /**
     * Colours are ARGB ints passed straight to fill and drawString.
     */
    private static final int PANEL = 0xF21C2422;
    private static final int GREEN = 0xFF8AC59A;
    private static final int WHITE = 0xFFF1F4F0;
    private static final int MUTED = 0xFFB9C4BA;

    /**
     * Restored by onClose; it is null when the screen is opened by the key handler with no other
     * screen showing.
     */
    private final Screen parent;
    /**
     * Replaced on every rebuild, so render shows the values read at the last updateControls, not
     * live ones.
     */
    private NatureRegenConfigSnapshot snapshot;

    /**
     * Holds rule entries only while the Regens tab (index 1) is open. On other tabs it is an empty
     * list, so rendering and scrolling there read nothing stale.
     */
    private List<NatureRegenRuleEditor.Entry> cachedRules = List.of();
    /**
     * tab is 0..4, selected is a position in cachedRules and scroll is the first visible list row;
     * all three survive tab switches and are clamped in rulesControls.
     */
    private int tab;
    private int selected;
    private int scroll;
    /**
     * Panel rectangle and derived rows, computed in updateControls and read by render; body is the
     * top of tab content and footer the y of the Close row.
     */
    private int x;
    private int y;
    private int w;
    private int h;
    private int inner;
    private int body;
    private int footer;
    /**
     * Message from the last action; when empty, render falls back to the snapshot's lastError, and
     * success picks green or orange.
     */
    private String notice = "";
    private boolean success = true;

    public NatureRegenConfiguratorScreen(Screen parent) {
        super(Component.literal("NatureGen"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Layout depends on width and height, which the base screen sets before calling init, so
        // it cannot be built in the constructor.
        updateControls();
    }

    private void updateControls() {
        // Each rebuild drops every button, together with the lambdas that captured old indices or
        // entries.
        clearWidgets();
        this.snapshot = NatureRegenConfigSnapshot.read();
        this.cachedRules = this.tab == 1 ? NatureRegenRuleEditor.loadEntries() : List.of();

        // The panel is capped at 750x510 and otherwise keeps a 10px margin per side; a 400px-wide
        // window gives w 380 and x 10.
        this.w = Math.min(750, this.width - 20);
        this.h = Math.min(510, this.height - 20);
        this.x = (this.width - this.w) / 2;
        this.y = (this.height - this.h) / 2;
        // inner leaves 14px padding on each side; body sits under the header, tab row, divider and
        // notice line.
        this.inner = this.w - 28;
        this.body = this.y + 103;
        this.footer = this.y + this.h - 29;

        // Five tabs share the inner width with four 4px gaps, hence minus 16 over 5; inner 722
        // gives tabW 141.
        int tabW = (this.inner - 16) / 5;
        for (int i = 0; i < TABS.length; i++) {
            // A copy of i is needed because the lambda can only capture an effectively final
            // value.
            final int t = i;
            add(TABS[i], this.x + 14 + i * (tabW + 4), this.y + 51, tabW, 23, button -> {
                this.tab = t;
                updateControls();
            });
        }

        add("Close", this.x + this.w - 75, this.footer, 62, 20, button -> onClose());

        switch (this.tab) {
            case 1 -> rulesControls();
            case 2 -> threeActions("Balanced", "Cautious", "Trees off",
                    () -> apply(NatureRegenRulePresets.restoreDefault()),
                    () -> apply(NatureRegenRulePresets.cautiousTrees()),
                    () -> apply(NatureRegenRulePresets.treesOff()));
            case 3 -> threeActions("Reload JSON", "Open file", "Default rules",
                    () -> apply(NatureRegenRulePresets.reloadOnly()),
                    this::openRules,
                    () -> apply(NatureRegenRulePresets.restoreDefault()));
            // Logs has no buttons; its content is text drawn by renderLogs.
            case 4 -> {
            }
            default -> generalControls();
        }
    }

    private void generalControls() {
        // Six buttons fill two rows of three, or three rows of two when the panel is narrower than
        // 450px.
        int cols = this.inner < 450 ? 2 : 3;
        int gap = 6;
        // Example: inner 722 with three columns gives (722 - 12) / 3 = 236px per button.
        int bw = (this.inner - gap * (cols - 1)) / cols;
        String[] labels = {this.snapshot.enabled ? "Disable" : "Enable",
                "Faster (-1s)", "Slower (+1s)", "5 seconds", "10 seconds", "30 seconds"};
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            int bx = this.x + 14 + (i % cols) * (bw + gap);
            int by = this.body + 78 + (i / cols) * 38;
            // Buttons that would reach the footer are skipped, not shrunk, so short windows lose
            // the later buttons.
            if (by + 29 < this.footer) {
                add(labels[i], bx, by, bw, 29, button -> {
                    NatureRegenRulePresets.PresetResult result;
                    // index follows the labels order: 0 toggles, 1 and 2 shift the interval by 20
                    // ticks, and 3 to 5 set 100, 200 and 600 ticks.
                    switch (index) {
                        case 0 -> result = NatureRegenGeneralSettings.toggleEnabled();
                        case 1 -> result = NatureRegenGeneralSettings.adjustInterval(-20);
                        case 2 -> result = NatureRegenGeneralSettings.adjustInterval(20);
                        case 3 -> result = NatureRegenGeneralSettings.setInterval(100);
                        case 4 -> result = NatureRegenGeneralSettings.setInterval(200);
                        default -> result = NatureRegenGeneralSettings.setInterval(600);
                    }
                    apply(result);
                });
            }
        }
    }

    private void threeActions(String first, String second, String third, Runnable a, Runnable b, Runnable c) {
        int gap = 6;
        int bw = (this.inner - gap * 2) / 3;
        // The row sits 84px below body unless that would run into the footer, in which case it
        // moves up to 37px above it.
        int by = Math.min(this.body + 84, this.footer - 37);
        add(first, this.x + 14, by, bw, 29, button -> a.run());
        add(second, this.x + 14 + bw + gap, by, bw, 29, button -> b.run());
        add(third, this.x + 14 + 2 * (bw + gap), by, bw, 29, button -> c.run());
    }

    private void rulesControls() {
        List<NatureRegenRuleEditor.Entry> entries = this.cachedRules;
        // With no rules there is no list, pager or edit column; renderRulesInfo still shows a
        // count of 0.
        if (entries.isEmpty()) {
            return;
        }
        // Keeps selected in range when the list has shrunk since the last rebuild; selected 7 with
        // 5 entries becomes 4.
        this.selected = Math.max(0, Math.min(this.selected, entries.size() - 1));
        // The list takes 46% of the inner width, and the edit column starts 10px to its right and
        // is at least 65px wide.
        int listWidth = this.inner * 46 / 100;
        int editX = this.x + 24 + listWidth;
        int editWidth = Math.max(65, this.x + 14 + this.inner - editX);
        int listY = this.body + 19;
        // Rows are 25px high, with 30px held back for the pager and at least one row shown; 280px
        // of space gives (280 - 30) / 25 = 10 rows.
        int visible = Math.max(1, (this.footer - listY - 30) / 25);
        // mouseScrolled only clamps at zero, so the upper bound is applied here; 12 entries with
        // 10 visible allow scroll 0..2.
        this.scroll = Math.min(this.scroll, Math.max(0, entries.size() - visible));

        for (int i = 0; i < visible && i + this.scroll < entries.size(); i++) {
            final int index = i + this.scroll;
            NatureRegenRuleEditor.Entry rule = entries.get(index);
            // Drops "default_" and underscores, marks the selection with "> ", and cuts labels
            // over 32 characters to 29 plus "...".
            String label = (index == this.selected ? "> " : "")
                    + rule.id.replace("default_", "").replace('_', ' ')
                    + (rule.enabled ? " ON" : " OFF");
            if (label.length() > 32) {
                label = label.substring(0, 29) + "...";
            }
            add(label, this.x + 14, listY + i * 25, listWidth, 23, button -> {
                this.selected = index;
                updateControls();
            });
        }

        int pagerY = listY + visible * 25 + 2;
        // The pager appears only when some entries are hidden and the pager row still clears the
        // footer.
        if (entries.size() > visible && pagerY + 20 < this.footer) {
            add("Up", this.x + 14, pagerY, listWidth / 2 - 2, 20, button -> {
                this.scroll = Math.max(0, this.scroll - 1);
                updateControls();
            });
            add("Down", this.x + 16 + listWidth / 2, pagerY, listWidth / 2 - 2, 20, button -> {
                // Capped at the last full page; entries is the list from this rebuild, which is
                // current because every click rebuilds.
                this.scroll = Math.min(entries.size() - visible, this.scroll + 1);
                updateControls();
            });
        }

        NatureRegenRuleEditor.Entry rule = entries.get(this.selected);
        String[] labels = {rule.enabled ? "Disable rule" : "Enable rule",
                "Chance -", "Chance +", "Density -", "Density +"};
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            // Edit buttons start below the selected rule's details, which renderRulesInfo draws
            // between body+20 and body+47.
            int by = this.body + 66 + i * 29;
            if (by + 24 < this.footer) {
                add(labels[i], editX, by, editWidth, 24, button -> {
                    NatureRegenRulePresets.PresetResult result;
                    switch (index) {
                        // rule.index, not the list position, identifies the rule to the editor.
                        case 0 -> result = NatureRegenRuleEditor.toggle(rule.index);
                        case 1 -> result = NatureRegenRuleEditor.adjustChance(rule.index, -0.005);
                        case 2 -> result = NatureRegenRuleEditor.adjustChance(rule.index, 0.005);
                        case 3 -> result = NatureRegenRuleEditor.adjustDensity(rule.index, -1);
                        default -> result = NatureRegenRuleEditor.adjustDensity(rule.index, 1);
                    }
                    apply(result);
                });
            } else {
                // Each later button sits lower, so once one misses the footer none of the rest
                // fit.
                break;
            }
        }
    }

    private void add(String label, int px, int py, int width, int height, Button.OnPress action) {
        // Width is raised to at least 24px so very narrow layouts still produce a clickable
        // button.
        addRenderableWidget(Button.builder(Component.literal(label), action)
                .bounds(px, py, Math.max(24, width), height)
                .build());
    }

    private void apply(NatureRegenRulePresets.PresetResult result) {
        this.success = result.ok;
        this.notice = result.message;
        // Rebuilding rereads the snapshot and rules, so the change shows at once.
        updateControls();
    }

    /**
     * Opens generators.json with the platform's URI handler; a RuntimeException from resolving or
     * opening it becomes a failure notice instead of escaping.
     */
    private void openRules() {
        try {
            Util.getPlatform().openUri(RegenRuleLoader.getRulesPath().toAbsolutePath().toUri());
            this.success = true;
            this.notice = "Opened generators.json";
        } catch (RuntimeException exception) {
            this.success = false;
            this.notice = "Open file failed: " + exception.getMessage();
        }
        updateControls();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        g.fill(this.x, this.y, this.x + this.w, this.y + this.h, PANEL);
        // A 3px green strip across the top edge of the panel.
        g.fill(this.x, this.y, this.x + this.w, this.y + 3, GREEN);

        write(g, "NatureGen", this.x + 14, this.y + 16, WHITE);
        write(g, "Ecological regeneration / Minecraft native controls", this.x + 14, this.y + 34, MUTED);
        write(g, this.snapshot.enabled ? "ACTIVE" : "PAUSED",
                this.x + this.w - 69, this.y + 17, this.snapshot.enabled ? GREEN : 0xFFFFB38D);

        g.fill(this.x + 14, this.y + 85, this.x + this.w - 14, this.y + 86, 0xFF44594B);

        // An action's notice outranks the snapshot error; only one of them is drawn on the line at
        // y+89.
        if (!this.notice.isEmpty()) {
            write(g, clip(this.notice, this.inner), this.x + 14, this.y + 89,
                    this.success ? GREEN : 0xFFFFB38D);
        } else if (!this.snapshot.lastError.isEmpty()) {
            write(g, clip(this.snapshot.lastError, this.inner), this.x + 14, this.y + 89, 0xFFFFB38D);
        }

        switch (this.tab) {
            case 1 -> renderRulesInfo(g);
            case 2 -> {
                write(g, "Tree restoration presets", this.x + 14, this.body + 5, WHITE);
                write(g, "Tree rules: " + this.snapshot.treeRuleCount + "   Risk: "
                        + this.snapshot.growthRisk(), this.x + 14, this.body + 28, MUTED);
            }
            case 3 -> {
                write(g, "Rule file: " + (this.snapshot.rulesFileExists ? "available" : "missing"),
                        this.x + 14, this.body + 5, WHITE);
                write(g, this.snapshot.ruleCount + " rules / " + this.snapshot.rulesFileBytes + " bytes",
                        this.x + 14, this.body + 27, MUTED);
                write(g, clip(this.snapshot.rulesPath.toString(), this.inner),
                        this.x + 14, this.body + 48, GREEN);
            }
            case 4 -> renderLogs(g);
            default -> {
                write(g, "Regeneration: " + (this.snapshot.enabled ? "ON" : "OFF"),
                        this.x + 14, this.body + 5, WHITE);
                write(g, "Interval: " + this.snapshot.intervalTicks + " ticks ("
                        + this.snapshot.intervalSeconds() + " sec)",
                        this.x + 14, this.body + 27, MUTED);
                write(g, "Samples per player: " + this.snapshot.samplesPerPlayer
                                + "   Radius: " + this.snapshot.horizontalRadius,
                        this.x + 14, this.body + 49, MUTED);
            }
        }

        g.fill(this.x + 14, this.footer - 4, this.x + this.w - 14, this.footer - 3, 0xFF44594B);
        write(g, "Keys 1-5: tabs  |  Scroll: rules  |  Esc: close", this.x + 14, this.footer + 6, MUTED);
        // Drawing the widgets last puts the buttons above the panel fills.
        super.render(g, mouseX, mouseY, partialTick);
    }

    private void renderRulesInfo(GuiGraphics g) {
        List<NatureRegenRuleEditor.Entry> entries = this.cachedRules;
        write(g, entries.size() + " editable regeneration rules", this.x + 14, this.body + 2, WHITE);
        if (entries.isEmpty()) {
            return;
        }
        // The same clamp as rulesControls keeps get in range.
        NatureRegenRuleEditor.Entry rule = entries.get(Math.max(0,
                Math.min(this.selected, entries.size() - 1)));
        // Matches editX in rulesControls so the details line up with the edit buttons.
        int right = this.x + 24 + this.inner * 46 / 100;
        write(g, clip(rule.id, this.x + this.w - right - 16), right, this.body + 20, GREEN);
        write(g, "Chance: " + rule.chanceText(), right, this.body + 34, MUTED);
        write(g, "Density: " + rule.densityText(), right, this.body + 47, MUTED);
    }

    private void renderLogs(GuiGraphics g) {
        String[] rows = {
                "Logging: " + enabled(this.snapshot.logEnabled),
                "Boot: " + enabled(this.snapshot.logBoot),
                "Reloads: " + enabled(this.snapshot.logRuleReloads),
                "Export: " + enabled(this.snapshot.logDefaultExport),
                "Pass summary: " + enabled(this.snapshot.logPassSummary),
                "Commands: " + enabled(this.snapshot.logCommands),
                "Config changes: " + enabled(this.snapshot.logConfigChanges),
                "Rule edits: " + enabled(this.snapshot.logRuleEdits),
                "Errors: " + enabled(this.snapshot.logErrors),
                "These flags are configured in the server config file."
        };
        for (int i = 0; i < rows.length; i++) {
            // Rows are 18px apart, and any row that would reach the footer is skipped.
            int by = this.body + 4 + i * 18;
            if (by + 10 < this.footer) {
                write(g, rows[i], this.x + 14, by, i == 0 ? WHITE : MUTED);
            }
        }
    }

    private static String enabled(boolean value) {
        return value ? "ON" : "OFF";
    }

    private void write(GuiGraphics g, String text, int px, int py, int color) {
        g.drawString(this.font, text, px, py, color, false);
    }

    private String clip(String text, int maxWidth) {
        // Null is drawn as empty, and the width never drops below 40px.
        return this.font.plainSubstrByWidth(text == null ? "" : text, Math.max(40, maxWidth));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.tab == 1 && scrollY != 0.0D) {
            // Wheel up (positive) moves one row up; the upper bound is applied during the rebuild.
            this.scroll = Math.max(0, this.scroll + (scrollY > 0.0D ? -1 : 1));
            updateControls();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_5) {
            // GLFW codes for 1 to 5 are consecutive, so subtracting GLFW_KEY_1 gives tab 0 to 4.
            this.tab = keyCode - GLFW.GLFW_KEY_1;
            updateControls();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            // A null parent leaves no screen open, which returns play to the world.
            this.minecraft.setScreen(this.parent);
        }
    }
}
