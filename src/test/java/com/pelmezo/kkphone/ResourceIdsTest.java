/*
 * Checks that ids written as plain numbers in Drawables and Styleable equal those in the generated
 * R, field by field, so a resource change that renumbers R fails here.
 */
package com.pelmezo.kkphone;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** Drawables and Styleable hold resource ids as numbers: aapt must give R the same ones. */
public class ResourceIdsTest {
	@Test
	public void drawablesAndAttributesKeepTheirNumbers() throws Exception {
		// Equal counts, with every Drawables name also found in R.drawable, leave no R drawable
		// unchecked.
		assertEquals(R.drawable.class.getFields().length, Drawables.class.getFields().length);
		for (Field f : Drawables.class.getFields())
			assertEquals(f.getName(), f.getInt(null), R.drawable.class.getField(f.getName()).getInt(null));
		for (Field array : Styleable.class.getFields())
			for (Field index : Styleable.class.getFields())
				if (array.getType() == int[].class && index.getName().startsWith(array.getName() + "_")) {
					// For an array Foo and an index field Foo_bar, the attribute is bar, and the
					// index field's value picks the slot in Foo that must equal R.attr.bar.
					String attr = index.getName().substring(array.getName().length() + 1);
					assertEquals(index.getName(), R.attr.class.getField(attr).getInt(null),
							((int[]) array.get(null))[index.getInt(null)]);
				}
	}
}
