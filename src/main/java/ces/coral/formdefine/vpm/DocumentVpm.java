/*
 * Copies a form between its view object (a CommonVo stored as DocumentVo) and its persistent
 * FormDocumentPo (stored as DocumentPo). transVo2Po builds the document from the configuration
 * named in the VO and stamps it with request data and status. It then fills every field not of
 * type formular from the VO property with the same name. transPo2Vo copies each field value back
 * into the VO under the field's name.
 */
package ces.coral.formdefine.vpm;

import ces.architect.util.vpm.Assistant;
import ces.architect.util.vpm.PersistentObject;
import ces.architect.util.vpm.ViewObject;
import ces.coral.exception.CESException;
import ces.coral.formdefine.config.ConfigSingleton;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.vo.CommonVo;

/**
 *
 * <p>Title: DocumentVpm</p>
 *
 * <p>Description: 文档VO与文档PO互转Vpm </p>
 *
 */
public class DocumentVpm
        implements Assistant {

    public PersistentObject transVo2Po(ViewObject vos, PersistentObject pos) {
        // This value is replaced below by a fresh document taken from the configuration.
        FormDocumentPo po = (FormDocumentPo) pos.getPersistentObj("DocumentPo");

        CommonVo vo = (CommonVo) vos.getViewObj("DocumentVo");
        if (vo == null) {
            return pos;
        }

        boolean reload = false;
        // The config-reload property, when present, must be a Boolean; it is passed to
        // ConfigSingleton.getConfig and also stored on the document as _RELOAD_.
        if (vo.getProperties("config-reload") != null) {
            if ((Boolean) vo.getProperties("config-reload")) {
                reload = true;
            }
        }

        String configfile = (String) vo.getProperties(vo.CONFIGFILE_PATH);
        try {
            ConfigSingleton config = ConfigSingleton.getConfig(configfile, reload);
            po = config.getFormDocumentPo((String) vo.getProperties(vo.NAME));
        } catch (CESException ex) {
            ex.printStackTrace();
            // Both a configuration failure here and a null document below return null rather than
            // the unchanged pos.
            return null;
        }
        if (po == null) {
            return null;
        }

        po.setRequestStatus((String) vo.getProperties(vo.STATUS));
        po.setObject("request", vo.getProperties("request"));
        po.setObject("response", vo.getProperties("response"));
        po.setObject("_RELOAD_", new Boolean(reload));
        po.setObject(vo.CONFIGFILE_PATH, configfile);
        po.setShowStatus((String) vo.getProperties(vo.SHOW_STATUS));
        pos.setPersistentObj("DocumentPo", po);

        // 设置域值
        for (int i = 0; i < po.getFieldCount(); i++) {
            FieldPo field = po.getField(i);
            // Fields of type formular keep the value from the configuration; every other field
            // takes the VO property of the same name.
            if (!"formular".equals(field.getType())) {
                field.setValue((String) vo.getProperties(field.getName()));
            }
        }
        return pos;
    }

    public ViewObject transPo2Vo(PersistentObject pos, ViewObject vos) {
        FormDocumentPo po = (FormDocumentPo) pos.getPersistentObj("DocumentPo");
        if (po == null) {
            return vos;
        }

        CommonVo vo = (CommonVo) vos.getViewObj("DocumentVo");
        if (vo == null) {
            return vos;
        }
        po = (FormDocumentPo) pos.getPersistentObj("DocumentPo");
        if (po == null) {
            return null;
        }
        pos.setPersistentObj("DocumentPo", po);
        for (int i = 0; i < po.getFieldCount(); i++) {
            FieldPo field = po.getField(i);
            // Every field, formular ones included, is written back, overwriting any VO entries of
            // the same name.
            vo.setProperties(field.getName(), field.getValue());
        }
        vos.setViewObj("DocumentVo", vo);
        return vos;
    }
}
