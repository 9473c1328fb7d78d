package com.garmenex.fabrics.ImageFilter;

/**
 * 图片特效的公共接口
 */
public interface IImageFilter {

	/**
	 * 处理图片
	 * 
	 * @param imageIn 要处理的图片
	 * 
	 * @return 处理后的图片
	 */
	Image process(Image imageIn);
}
