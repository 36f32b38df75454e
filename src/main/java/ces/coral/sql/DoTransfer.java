/*
 * Converts one SQL string with the rules read from an XML file. doTransfer pretreats the SQL,
 * loads the word list and the five shared bean collections, picks the words of the SQL that have
 * rules, and calls transferSql. For each matched word, transferSql calls a SqlTransferUtil method
 * by reflection, edits the word Vector with a SqlTransfer, applies a string transfer at once, or
 * defers it to the end. The bean collections are static, so loading and converting run under a
 * lock on the class.
 */
package ces.coral.sql;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * DoTransfer负责所有的sql转换，做为转换的接口，同时有5个Beans的负责bean。
 *
 * 根据xml文件和sql文件得到vecAdaptWord，然后根据vecAdaptWord中的单词，进行
 * 相应的处理。
 *
 */
public class DoTransfer
{
    //sql语句
    private String strSql;

    //合适的单词
    private Vector vecAdaptWords;

    //解析的xml的名称
    private String xmlName;

    //五个Bean
    private static EspecialFormatBeans formatBeans = null;
    /**
     * Static and shared by all instances, so every DoTransfer uses the beans loaded last; they
     * are loaded again when the rule file changes.
     */
    private static ActionWordBeans wordBeans = null;
    private static ActionTransferBeans transferBeans = null;
    private static ActionBeans actionBeans = null;
    private static SequenceBeans sequenceBeans = null;

    //the rule file the beans were loaded from
    private static String beansXmlName = null;

    public DoTransfer(String strSql, String xmlName)
    {
        // With a null SQL or a null rule file, neither field is set and doTransfer then returns
        // null.
        if ((strSql == null) || (xmlName == null))
        {
            LoggerAdapter.log("can't have null param", getClass());
        }
        else
        {
            this.strSql = strSql;
            this.xmlName = xmlName;
        }
    }

    /**
     * 初始化5个Beans，具体的功能从xml中得到。
     */
    private void init5Beans()
    {
        // Locks on the class, so only one instance at a time creates the beans.
        // The beans are made again when the rule file differs from the one they came from.
        if ((wordBeans == null) || !xmlName.equals(beansXmlName))
        {
            synchronized (DoTransfer.class)
            {
                // New collections here drop the rules read for the earlier file; doTransfer passes
                // them to initAllBeans right after.
                if ((wordBeans == null) || !xmlName.equals(beansXmlName))
                {
                    beansXmlName = xmlName;
                    formatBeans = new EspecialFormatBeans();
                    actionBeans = new ActionBeans();
                    wordBeans = new ActionWordBeans();
                    transferBeans = new ActionTransferBeans();
                    sequenceBeans = new SequenceBeans();
                }
            }
        }
    }

    /**
     * 在确定一般处理完成后，转化sql语句。
     *
     * @throws java.lang.Exception
     */
    private String transferSql()
        throws Exception
    {
        Vector vWord;
        String word;
        String tmpWord;
        SqlTransfer sqlTransfer;
        ActionWordBean wordBean;
        Method method;
        Class[] paramType;
        Object[] params;
        SqlTransferUtil stu = new SqlTransferUtil();
        Vector vecSqlTransfer;
        int i;
        int j;

        // Without words that have rules, the SQL is returned as it stands.
        if ((vecAdaptWords == null) || (vecAdaptWords.size() <= 0))
        {
            return this.strSql;
        }

        vWord = SqlTransferUtil.getVecWords(this.strSql);

        LoggerAdapter.info("vWord is " + vWord, getClass());

        vecSqlTransfer = new Vector();
        j = 0;

        // The label lets an immediate especial transfer stop the scan of the old word list once it
        // has rewritten and reprocessed the whole SQL.
        outer:
        while (j < vWord.size())
        {
            tmpWord = vWord.get(j).toString();

            // 引号内的字符串不做sql处理
            if (tmpWord.substring(0, 1).equals("'") && tmpWord.endsWith("'"))
            {
                j++;

                continue;
            }

            for (i = 0; i < vecAdaptWords.size(); i++)
            {
                word = vecAdaptWords.get(i).toString().trim();

                // The first matching word whose type is common, especial or nvl is handled and the
                // inner loop stops; a word with any other type falls through to the next adapted
                // word.
                if (RegexpUtil.getWordIndex(tmpWord, word, true, false) >= 0)
                {
                    wordBean = wordBeans.findActionWordBean(word);

                    if (wordBean.getType().trim().equals("common"))
                    {
                        // The method is found by name on SqlTransferUtil with exactly these four
                        // parameter types, so it must be public and declare String, String,
                        // ActionWordBeans and EspecialFormatBeans.
                        paramType = new Class[4];
                        paramType[0] = String.class;
                        paramType[1] = String.class;
                        paramType[2] = ActionWordBeans.class;
                        paramType[3] = EspecialFormatBeans.class;

                        params = new Object[paramType.length];
                        params[0] = tmpWord;
                        params[1] = word;
                        params[2] = wordBeans;
                        params[3] = formatBeans;

                        String strMethod = stu.up1AddPrefix(wordBean.getMode()
                                                                    .toLowerCase(),
                                "do", "_");

                        LoggerAdapter.info("strMethod is " + strMethod,
                            this.getClass());

                        method = stu.getClass().getMethod(strMethod, paramType);
                        tmpWord = method.invoke(stu, params).toString();

                        LoggerAdapter.log("after " + strMethod + " tmpWord is " +
                            tmpWord, this.getClass());

                        // Writing the result back into the Vector keeps it for the final join and
                        // for the words that follow.
                        vWord.setElementAt(tmpWord, j);

                        break;
                    }
                    else if (wordBean.getType().trim().equals("especial"))
                    {
                        sqlTransfer = wordBean.createSubSqlTransferInstance();

                        // Sequence transfers get the rule file name, which the other transfer
                        // classes are not given.
                        if (sqlTransfer instanceof SequenceSqlTransfer)
                        {
                            ((SequenceSqlTransfer) sqlTransfer).setXmlName(xmlName);
                        }

                        if (wordBean.getMode().trim().equals("Vector"))
                        {
                            // Vector mode edits the word list in place starting at position j; the
                            // scan then continues with j + 1 on the edited list.
                            sqlTransfer.transferSql(vWord, j);

                            break;
                        }
                        else
                        {
                            // Priority "0" joins the words, applies the transfer at once, then
                            // calls transferSql again on the result so the remaining words are
                            // handled against the new text.
                            if (wordBean.getPerior().trim().equals("0"))
                            {
                                /*
                                 * 立即转换，再递归调用一次，转换其余的情况。
                                 */
                                this.strSql = SqlTransferUtil.vec2Str(vWord);
                                this.strSql = sqlTransfer.transferSql(strSql,
                                        wordBean.getName());

                                this.strSql = this.strSql;

                                this.strSql = transferSql();

                                this.strSql = this.strSql;
                                // The list is rebuilt from the new SQL so the join after the loop
                                // returns the recursive result. The recursion relies on the
                                // transfer having rewritten the word; otherwise the same word
                                // would match again.
                                vWord = SqlTransferUtil.getVecWords(this.strSql);

                                break outer;
                            }
                            else
                            {
                                // Any other priority stores the transfer and its word name as a
                                // pair, to run after all words are joined.
                                vecSqlTransfer.add(sqlTransfer);
                                vecSqlTransfer.add(wordBean.getName());

                                break;
                            }
                        }
                    }
                    else if (wordBean.getType().trim().equals("nvl"))
                    {
                        break;
                    }
                }
            }
            j++;
        }

        // Deferred transfers run in the order their words were met, each on the output of the one
        // before; i advances twice per pair.
        this.strSql = SqlTransferUtil.vec2Str(vWord);

        for (i = 0; i < vecSqlTransfer.size(); i++)
        {
            sqlTransfer = (SqlTransfer) vecSqlTransfer.get(i);
            this.strSql = sqlTransfer.transferSql(this.strSql,
                    vecSqlTransfer.get(++i).toString().trim());
        }

        LoggerAdapter.log("the last sql is " + this.strSql, this.getClass());

        return this.strSql;
    }

    /**
     * 其他外界可以调用的方法，初始化DoTransfer中的各个参数。
     */
    public String doTransfer()
    {
        if (this.strSql == null)
        {
            return null;
        }

        // Taken before pretreatment, so any exception returns the caller's SQL unchanged.
        String strReturn = this.strSql;
        long time = System.currentTimeMillis();

        try
        {
            SqlTransferUtil stu = new SqlTransferUtil();
            XmlDigester xd = new XmlDigester();

            /*
             * 预处理修改使用dual的语句/参数的特殊情况
             */
            this.strSql = stu.pretreatment(this.getStrSql());

            LoggerAdapter.info("after pretreatment strsql is " + this.strSql,
                this.getClass());

            Vector vecAllWords = xd.getAllWords(this.getXmlName());

            // The lock covers both loading and converting because both use the static bean
            // collections, so only one conversion runs these steps at a time.
            synchronized (DoTransfer.class)
            {
                init5Beans();

                // The beans are filled from the rule file on every call, even when init5Beans kept
                // the existing collections.
                xd.initAllBeans(this.getXmlName(), formatBeans, wordBeans,
                    actionBeans, transferBeans, sequenceBeans);

                LoggerAdapter.info("vecAllwordBeans is " + vecAllWords,
                    this.getClass());

                vecAdaptWords = stu.getAdaptWords(this.getStrSql(), vecAllWords);

                LoggerAdapter.info("vecAdaptWords is " + vecAdaptWords,
                    this.getClass());

                this.strSql = this.transferSql();
            }

            LoggerAdapter.info("转换所需时间为：" +
                (System.currentTimeMillis() - time) + "毫秒", this.getClass());


            return this.strSql;
        }
        catch (Exception ex)
        {
            LoggerAdapter.log("error in do transfer", ex, this.getClass());

            ex.printStackTrace();

            return strReturn;
        }
    }

    private String getStrSql()
    {
        return this.strSql;
    }

    private String getXmlName()
    {
        return this.xmlName;
    }

    //以下为获得Bean的方法
    public static ActionBeans getActionBeans()
    {
        // These static getters return the collections shared by all instances, which stay null
        // until a doTransfer call has created them.
        return actionBeans;
    }

    public static EspecialFormatBeans getFormatBeans()
    {
        return formatBeans;
    }

    public static SequenceBeans getSequenceBeans()
    {
        return sequenceBeans;
    }

    public static ActionTransferBeans getTransferBeans()
    {
        return transferBeans;
    }

    public static ActionWordBeans getWordBeans()
    {
        return wordBeans;
    }
}
