/*
 * One positioned page element with type, key, role and default value.
 */
package com.cyvitra.jei;

record TemplateElement(
        String type,
        String key,
        String role,
        String value,
        int x,
        int y,
        int w,
        int h,
        String color
) {
}
