/*
 * Holds one field of a link: its own name, the linked field's name, an aggregate operator, an SQL
 * expression, a runtime value and a class name. clone copies only the four definition strings, so
 * fieldValue and fieldClass start null in the copy; LinkPo.clone uses it to copy each of its
 * fields.
 */
package ces.coral.formdefine.pojo;

public class LinkFieldPo
{
   private String fieldName;
   private String aggrOp;
   private String linkFieldName;
   private String sqlExpress;
   private Object fieldValue;
   private String fieldClass;

   public Object clone()
   {
      LinkFieldPo linkFieldPo = new LinkFieldPo();
      linkFieldPo.setFieldName(fieldName);
      linkFieldPo.setLinkFieldName(linkFieldName);
      linkFieldPo.setAggrOp(aggrOp);
      linkFieldPo.setSqlExpress(sqlExpress);
      return linkFieldPo;
   }

   /**
    * LinkPo uses this name as the field's map key.
    */
   public String getFieldName()
   {
     return fieldName;
   }
   public void setFieldName(String fieldName)
   {
      this.fieldName = fieldName;
   }

   public String getSqlExpress()
   {
      return this.sqlExpress;
   }
   public void setSqlExpress(String sqlExpress)
   {
      this.sqlExpress = sqlExpress;
   }

   public Object getFieldValue()
   {
      return this.fieldValue;
   }
   public void setFieldValue(Object fieldValue)
   {
     this.fieldValue = fieldValue;
   }

   public String getAggrOp()
   {
      return aggrOp;
   }
   public void setAggrOp(String aggrOp)
   {
      this.aggrOp = aggrOp;
   }

   public String getLinkFieldName()
   {
      return linkFieldName;
   }
   public void setLinkFieldName(String linkFieldName)
   {
      this.linkFieldName = linkFieldName;
   }

   public String getFieldClass()
   {
      return this.fieldClass;
   }
   public void setFieldClass(String fieldClass)
   {
     this.fieldClass = fieldClass;
   }

}
