/*
 * Builds QR codes as PNG data URIs with Hutool, and picks the colour for a case's code from its
 * progress, origin and creator type.
 */
package com.dravivan.odr.referee.util;

import cn.hutool.core.codec.Base64;
import cn.hutool.extra.qrcode.QrCodeUtil;
import cn.hutool.extra.qrcode.QrConfig;

import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * QrCode生成二维码
 */
public class QrCode {
	
	private static final Logger log = LoggerFactory.getLogger(QrCode.class);

	/**
	 * 二维码
	 * @param text
	 * @param width
	 * @param height
	 * @param color
	 * @param logoPath
	 * @return
	 */
    public static String getQRCodeBase64(String text, int width, int height, Color color, String logoPath) {
    	log.info("生成二维码时路径为----->{}", logoPath);
        // 二维码的宽度和高度
        if (width == 0) {
            // A width or height of 0 falls back to 128 pixels. Any other value, negative included,
            // passes through unchanged.
            width = 128;
        }
        if (height == 0) {
            height = 128;
        }

        // 构建二维码配置实例
        QrConfig config = new QrConfig(width, height);

        // 设置边距，即白边
        config.setMargin(1);
        // 设置二维码颜色
        config.setForeColor(color.getRGB());
        // 设置背景颜色
        config.setBackColor(Color.WHITE.getRGB());
        // 设置容错等级
        config.setErrorCorrection(ErrorCorrectionLevel.H);
        // 设置中间logo
        config.setImg(logoPath);
        // 设置中间logo的占比
        config.setRatio(4);

        //生成二维码数据
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The PNG is written to memory and returned as a data URI string, ready to embed as an
        // image source.
        QrCodeUtil.generate(text, config, "png", outputStream);
        byte[] pngData = outputStream.toByteArray();
        return "data:image/png;base64," + Base64.encode(pngData);
    }

	/**
	 * 获取二维码颜色
	 * @param lawCase
	 * @return
	 */
	public static Color getQrCodeColor(LawCase lawCase) {
    	// Progress decides first: SUCCESS gives green, FAIL red, WAIT or START orange, and RETRACT
    	// black. Any other progress falls through to origin and creator type, with black as the
    	// default.
    	Color color = Color.BLACK;
    	CaseProgressEnum progress = lawCase.getCaseProgress();
    	String origin = lawCase.getOrigin();
    	String creatorType = lawCase.getCreatorType();
    	if(progress.equals(CaseProgressEnum.SUCCESS)) {
    		color = Color.GREEN;
    	}else if(progress.equals(CaseProgressEnum.FAIL)) {
    		color = Color.RED;
    	}else if(progress.equals(CaseProgressEnum.WAIT) || progress.equals(CaseProgressEnum.START) ) {
    		color = Color.ORANGE;
    	}else if(progress.equals(CaseProgressEnum.RETRACT)) {
    		color = Color.BLACK;
    	}else {
    		// MASTIFF_API keeps black and WJF_PLATFORM gives blue. A GRID_OPERATOR creator then
    		// overrides either one, so a WJF_PLATFORM case created by a grid operator comes out
    		// yellow.
    		if("MASTIFF_API".equals(origin)){
    			color = Color.BLACK;
    		}else if("WJF_PLATFORM".equals(origin)){
    			color = Color.BLUE;
    		}
    		if("GRID_OPERATOR".equals(creatorType)){
    			color = Color.YELLOW;
    		}
    	}
		return color;
	}

}
