package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;

/**
 * A label whose text is HTML (inline markup and links).
 */
public interface HtmlLabelComponent extends LabelComponent {
}
