package com.evtevia.kit.model;

// Here all fields needs to be retrieved from subclasses

/**
 * This class represents a Section definition.
 */
public abstract class KITSection extends KITSectionExcerpt implements KITEtag {

}
