/*
 * Wraps a string-to-string map of keys; the map is kept as given, not copied, and the empty
 * constructor leaves it null.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;
import java.util.HashMap;

public class UploadWdjKey implements Serializable
{
	private HashMap<String, String> keymaps;

	public UploadWdjKey()
	{
	}

	public UploadWdjKey(HashMap<String, String> keymaps)
	{
		super();
		this.keymaps = keymaps;
	}

	public HashMap<String, String> getKeymaps()
	{
		return keymaps;
	}

	public void setKeymaps(HashMap<String, String> keymaps)
	{
		this.keymaps = keymaps;
	}

}
