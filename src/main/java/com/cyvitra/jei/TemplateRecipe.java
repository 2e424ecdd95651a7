/*
 * One recipe's overrides for the template named by templateId.
 */
package com.cyvitra.jei;

import java.util.List;
import java.util.Map;
import java.util.Objects;

record TemplateRecipe(
        String id,
        String templateId,
        Map<String, String> values,
        Map<String, Integer> counts,
        Object notes
) {
    /**
     * A notes list drops nulls and stringifies the rest; other values split into lines, so "a\nb"
     * gives [a, b] and blank text gives none.
     */
    List<String> noteLines() {
        if (notes == null) {
            return List.of();
        }
        if (notes instanceof List<?> list) {
            return list.stream()
                    .filter(Objects::nonNull)
                    .map(String::valueOf)
                    .toList();
        }
        String text = String.valueOf(notes);
        return text.isBlank() ? List.of() : text.lines().toList();
    }
}
