// Stand-in for JEI 19's IJeiHelpers; JEI implements it.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
