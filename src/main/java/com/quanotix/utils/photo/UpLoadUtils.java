/*
 * Builds image URLs by adding a fixed size suffix to a source path. The small and middle suffixes
 * are query strings with resize parameters of height and width 200 or 400. The big suffix and
 * getSizePicUrlFromType use an "@...w_...h" suffix ending in .webp. Nothing is checked or encoded,
 * so the result is only the two strings joined.
 */
package com.quanotix.utils.photo;

public class UpLoadUtils {
    private static final String S_PHOTOTYPE="?x-oss-process=image/resize,m_lfit,h_200,w_200";
    private static final String M_PHOTOTYPE="?x-oss-process=image/resize,m_lfit,h_400,w_400";
    private static final String B_PHOTOTYPE="@300w_300h_1e_1l_1o.webp";
    private static final String PHOTOTYPE="_1e_1l_1o.webp";
    /**
     * 根据图片地址 返回 width height 尺寸的图片
     * @param resourcePicPath
     * @param width
     * @param height
     */
    public static String getSizePicUrlFromType(String resourcePicPath, int width, int height) {
        // For width 300 and height 200 this gives "@300w_200h_1e_1l_1o.webp", the same form as
        // B_PHOTOTYPE.
        String phototype="@"+width+"w_"+height+PHOTOTYPE;
        String mPicPath = resourcePicPath + phototype;
        return mPicPath;
    }

    /**
     * 根据图片地址 返回小尺寸的图片
     * @param resourcePicPath
     */
    public static String getSmallPicUrlFromType( String resourcePicPath){
        String mPicPath =getPicUrlFromType(resourcePicPath,S_PHOTOTYPE);
        return mPicPath;
    }

    /**
     * 根据图片地址 返回中尺寸的图片
     * @param resourcePicPath
     */
    public static String getMiddlePicUrlFromType(String resourcePicPath){
        String mPicPath = getPicUrlFromType(resourcePicPath,M_PHOTOTYPE);
        return mPicPath;
    }

    /**
     * 根据图片地址 返回大尺寸的图片
     * @param resourcePicPath
     */
    public static String getBigPicUrlFromType( String resourcePicPath){
        String mPicPath = getPicUrlFromType(resourcePicPath,B_PHOTOTYPE);
        return mPicPath;
    }

    /**
     * 根据图片地址 返回对应尺寸的图片，未知类型返回空字符串
     * @param imageUrl
     * @param mPHOTOTYPE （S_PHOTOTYPE:小图片，M_PHOTOTYPE：中图片，B_PHOTOTYPE：大图片,PHOTOTYPE：原大小图片）
     */
    private static String getPicUrlFromType(String imageUrl, String mPHOTOTYPE) {
        String result="";
        // A string switch throws NullPointerException on a null type; a type that matches no
        // constant returns "", while a null imageUrl is added as "null".
        switch (mPHOTOTYPE){
            case S_PHOTOTYPE://小图片
                result=imageUrl+mPHOTOTYPE;
                break;
            case M_PHOTOTYPE: //中图片
                result=imageUrl+mPHOTOTYPE;
                break;
            case B_PHOTOTYPE://大图片
                result=imageUrl+mPHOTOTYPE;
                break;
            case PHOTOTYPE://原大小图片
                result=imageUrl+mPHOTOTYPE;
                break;
        }
        return  result;
    }
}
