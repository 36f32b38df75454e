/*
 * Holds the outcome of resolving a field's permissions for a front-end form element: the auth id
 * and title it belongs to, the element kind, and whether the element is readonly and whether it is
 * displayed. It is a plain bean with only accessors.
 */
package ces.coral.formdefine.pojo;

/*字段权限在前台表单中的仲裁结果*/

public class FontAuthInfo {

    //岗位id
    private String authId;
    private String authTitle;
    private String fontElementKind;
    private boolean authReaonly;
    private boolean authDisplay;
     
    public FontAuthInfo() {
    }

    public String getAuthId() {
        return authId;
    }

    /**
     * The parameter is named sysId but is stored as authId.
     */
    public void setAuthId(String sysId) {
        this.authId = sysId;
    }

    public String getFontElementKind() {
        return fontElementKind;
    }

    public void setFontElementKind(String fontElementKind) {
        this.fontElementKind = fontElementKind;
    }

    public boolean isAuthReaonly() {
        return authReaonly;
    }

    public void setAuthReaonly(boolean authReaonly) {
        this.authReaonly = authReaonly;
    }

    public boolean isAuthDisplay() {
        return authDisplay;
    }

    public void setAuthDisplay(boolean authDisplay) {
        this.authDisplay = authDisplay;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }
}
