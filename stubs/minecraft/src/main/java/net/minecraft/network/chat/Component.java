// Stand-in for Minecraft: a text component, plain text here.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public static Component m_237119_() {
        return new Component("");
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        // Plain text; Minecraft's toString adds style and siblings.
        return text;
    }
}
