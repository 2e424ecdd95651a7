// Stand-in for JEI 19's @JeiPlugin: marks the plugin class JEI creates.
package mezz.jei.api;

public @interface JeiPlugin {
}
