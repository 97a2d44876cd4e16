package applogic.code;

/**
 * Holds a single attribute id, so 0 is the only valid index.
 */
public final class AttributeIds {

    // Attribute resource ids of a styleable
    public static final int[] attributeIds = {2130969005};

}
