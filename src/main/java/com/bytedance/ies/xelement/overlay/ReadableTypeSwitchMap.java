/*
 * Maps each ReadableType to a small case number through its ordinal: String to 1, Boolean to 2,
 * and every other type to 0, the default value of a new int array. Three separate arrays carry the
 * same mapping, and all three are filled when the class is first initialized.
 */
package com.bytedance.ies.xelement.overlay;

import com.zenlafen.react.bridge.ReadableType;

import kotlin.Metadata;

@Metadata
public final class ReadableTypeSwitchMap {
	public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType;

	public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType$;

	public static final int[] $SwitchMap$com$lynx$react$bridge$ReadableType$$;

	static {
		// Sizing by values().length gives each ReadableType constant a slot in the array.
		int[] iArr = new int[ReadableType.values().length];
		$SwitchMap$com$lynx$react$bridge$ReadableType = iArr;
		iArr[ReadableType.String.ordinal()]=1;
		iArr[ReadableType.Boolean.ordinal()]=2;
		$SwitchMap$com$lynx$react$bridge$ReadableType$ = new int[ReadableType.values().length];
		$SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.String.ordinal()]=1;
		$SwitchMap$com$lynx$react$bridge$ReadableType$[ReadableType.Boolean.ordinal()]=2;
		$SwitchMap$com$lynx$react$bridge$ReadableType$$ = new int[ReadableType.values().length];
		$SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.String.ordinal()]=1;
		$SwitchMap$com$lynx$react$bridge$ReadableType$$[ReadableType.Boolean.ordinal()]=2;
	}
}
