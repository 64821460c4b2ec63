/*
 * Gives LabelComponentBase's text handling the HtmlLabelComponent type without adding behaviour.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.layout.component.LabelComponentBase;

public class HtmlLabelComponentBase extends LabelComponentBase implements HtmlLabelComponent {
}
