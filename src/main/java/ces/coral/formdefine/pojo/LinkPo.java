/*
 * Describes one named link from a data source to a child data source: a condition expression, a
 * primary field name and value, and LinkFieldPo entries keyed by field name in insertion order.
 * FormDocumentPo stores links under getLinkName() and copies them with clone, which copies every
 * field through LinkFieldPo.clone.
 */
package ces.coral.formdefine.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LinkPo
{
   private String linkName;
   private String linkTitle;
   private String dataSourceName;
   private String primaryFieldName;
   private DataSourcePo dataSource;
   private String childDataSourceName;
   private String condExpress;
   /**
    * A java.util.LinkedHashMap, so iteration follows first insertion; putting a name again
    * replaces the value but keeps its position.
    */
   private Map linkFields = new LinkedHashMap();
   private Object primaryFieldValue;

   /**
    * Each link field is cloned, while the DataSourcePo is shared. primaryFieldValue is not
    * copied.
    */
   protected Object clone()
   {
      LinkPo linkPo = new LinkPo();
      linkPo.setLinkName(linkName);
      linkPo.setLinkTitle(linkTitle);
      linkPo.setDataSourceName(dataSourceName);
      linkPo.setPrimaryFieldName(primaryFieldName);
      linkPo.setDataSource(dataSource);
      linkPo.setChildDataSourceName(childDataSourceName);
      linkPo.setCondExpress(condExpress);
      // Each copy is re-added under its own field name, which clone preserves, so the copy has the
      // same keys in the same order.
      Iterator linkFieldIterator = linkFields.values().iterator();
      while(linkFieldIterator.hasNext())
      {
         LinkFieldPo linkFieldPo = (LinkFieldPo)linkFieldIterator.next();
         LinkFieldPo cloneLinkFieldPo = (LinkFieldPo)linkFieldPo.clone();
         linkPo.addLinkField(cloneLinkFieldPo);
      }
      return linkPo;
   }


   public void addLinkField(LinkFieldPo linkField)
   {
      // A field with a name already present replaces the earlier one, so addLinkField and
      // updateLinkField behave the same.
      this.linkFields.put(linkField.getFieldName(),linkField);
   }

   public void updateLinkField(LinkFieldPo linkField)
   {
      this.linkFields.put(linkField.getFieldName(),linkField);
   }

   public LinkFieldPo getLinkField(String fieldName)
   {
      // Null when no field has this name.
      LinkFieldPo linkFieldPo = (LinkFieldPo)linkFields.get(fieldName);
      return linkFieldPo;
   }

   public Iterator getLinkdFieldIterator()
   {
      return linkFields.values().iterator();
   }

   public void deleteLinkField(String fieldName)
   {
      linkFields.remove(fieldName);
   }


   public String getChildDataSourceName()
   {
      return this.childDataSourceName;
   }
   public void setChildDataSourceName(String childDataSourceName)
   {
     this.childDataSourceName = childDataSourceName;
   }

   public String getCondExpress()
   {
      return this.condExpress;
   }

   public void setCondExpress(String condExpress)
   {
      this.condExpress = condExpress;
   }

   public String getDataSourceName()
   {
      return this.dataSourceName;
   }

   public void setDataSourceName(String dataSourceName)
   {
      this.dataSourceName = dataSourceName;
   }

   /**
    * Returns the live map. setLinkFields replaces it with the caller's map, whose own type then
    * sets the iteration order.
    */
   public Map getLinkFields()
   {
     return this.linkFields;
   }
   public void setLinkFields(Map linkFields)
   {
      this.linkFields = linkFields;
   }

   public String getLinkName()
   {
      return linkName;
   }
   /**
    * FormDocumentPo keys each link by this name when it is added, so renaming a link afterwards
    * leaves its entry under the old key.
    */
   public void setLinkName(String linkOp)
   {
      this.linkName = linkOp;

   }


  public String getLinkTitle()
  {
     return linkTitle;
  }

  public void setLinkTitle(String linkTitle)
  {
     this.linkTitle = linkTitle;
  }

  public Object getPrimaryFieldValue()
  {
     return this.primaryFieldValue;
  }

  public void setPrimaryFieldValue(Object primaryFieldValue)
  {
     this.primaryFieldValue = primaryFieldValue;
  }

  public String getPrimaryFieldName()
  {
     return primaryFieldName;
  }

  public void setPrimaryFieldName(String primaryFieldName)
  {
     this.primaryFieldName = primaryFieldName;
  }

  public DataSourcePo getDataSource()
  {
     return this.dataSource;
  }

  public void setDataSource(DataSourcePo dataSource)
  {
     this.dataSource = dataSource;
  }

}
