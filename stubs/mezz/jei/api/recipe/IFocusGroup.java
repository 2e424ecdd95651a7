// Stand-in for JEI 19's IFocusGroup; JEI implements it.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
