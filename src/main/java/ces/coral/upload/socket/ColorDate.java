/*
 * Keeps per-level color arrays, built on the first lookup, holding this level's background and
 * foreground and the child level's background and foreground.
 */
package ces.coral.upload.socket;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息不同级别存储不同颜色
 */
public class ColorDate {
	private List defaultColors = new ArrayList(); // key已级别，如 0 1 2 3...， 值为Color数组

	private void init() {
		Color[] te = null;
		// 默认级别0 对应颜色
		te = new Color[5];
		te[0] = new Color(197, 231, 252); // 本级别背景
		te[1] = Color.WHITE;// 本级别前景
		te[2] = new Color(154, 230, 253); // 子级别背景
		te[3] = Color.WHITE;// 子级别前景
		defaultColors.add(te);
		// 级别1 对应颜色
		te = new Color[4];
		te[0] = new Color(197, 231, 252); // 本级别背景
		te[1] = Color.WHITE;// 本级别前景
		te[2] = new Color(154, 230, 253); // 子级别背景
		te[3] = Color.WHITE;// 子级别前景
		defaultColors.add(te);
	}

	/**
	 * 获得默认颜色
	 * @param index 级别索引
	 */
	public Color[] getColorDefault(int index) {
		if (defaultColors.size() <= 0) {
			init();
		}
		// Levels past the end reuse the last one: index 7 with two levels returns level 1.
		if(index >= defaultColors.size()){
			return (Color[]) defaultColors.get(defaultColors.size()-1);
		}else{
			return (Color[]) defaultColors.get(index);
		}
		
	}

	public static void main(String[] args) {

	}

}
