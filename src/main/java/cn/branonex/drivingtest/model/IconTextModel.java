/*
 * Bundles an icon resource id with one top and two bottom text lines.
 */
package cn.branonex.drivingtest.model;

public class IconTextModel {

	public int iconResId;
	public String topText;
	public String bottomText1;
	public String bottomText2;

	/**
	 * The parameter order differs from the field order: top text comes before the icon id.
	 */
	public static IconTextModel buildModel(String topText, int iconResId,
			String bottomText1, String bottomText2) {

		IconTextModel model = new IconTextModel();
		model.topText = topText;
		model.iconResId = iconResId;
		model.bottomText1 = bottomText1;
		model.bottomText2 = bottomText2;

		return model;
	}

}
