// Stand-in for JEI 19's IRecipeSlotsView; JEI implements it.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
