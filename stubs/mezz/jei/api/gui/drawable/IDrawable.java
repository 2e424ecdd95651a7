// Stand-in for JEI 19's IDrawable; JEI implements it.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
