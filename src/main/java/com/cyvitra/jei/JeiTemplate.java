/*
 * Immutable page layout: id, title, icon item, size and elements.
 */
package com.cyvitra.jei;

import java.util.List;

record JeiTemplate(
        String id,
        String title,
        String icon,
        int width,
        int height,
        List<TemplateElement> elements
) {
}
