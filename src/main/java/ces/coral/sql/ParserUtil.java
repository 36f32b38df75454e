/*
 * Splits a character array of SQL text into token lists for an SQLBean. parse and parseInsertTable
 * scan from a start index: quoted strings and parenthesised blocks picked out by a regular
 * expression are copied whole through getStrInMatch, a comma ends a token, and a separator letter
 * triggers a reflection lookup of the same-named keyword constant to test whether a keyword such
 * as "where " begins there. The collected tokens go into the bean field named by the type
 * argument, and the index where scanning stopped is returned so the caller can parse the next part
 * from there. The remaining methods are reflection, regex and digit helpers.
 */
package ces.coral.sql;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * <p>Title: 用于SQL拆分</p>
 */

public class ParserUtil
{
    /**
     * 关键字定义，常量名为关键字首字母，解析时按字符通过反射取值；
     * 含"++"的关键字需逐字符确认
     */
    public static final String w="where ,++";
    /**
     * A single "+" marks a keyword that parse only looks ahead at, so parse returns the index of
     * its first letter; with "++" index moves over the keyword and parse returns the index just
     * past it.
     */
    public static final String o="order ,+";
    public static final String g="group ,+";
    public static final String f="from ,++";
    public static final String s="set ,++";
    public static final String v="values,++";
    public static final String u="union ,++";
    public static final String i="into ,++";

    /**
     * Every member is static; the protected constructor limits instantiation to the package and
     * subclasses.
     */
    protected ParserUtil() {
    }
    /**
     * 取对象属性
     * @param obj Object
     * @param strFieldName String:属性名
     * @return Object 返回属性值
     */
    public static Object getField(Object obj, String strFieldName) {
        // getDeclaredField looks only at the runtime class, so inherited fields are not found, and
        // the field is read without setAccessible, so one not accessible from ParserUtil raises
        // IllegalAccessException; each listed exception is logged and gives null, just as a field
        // holding null does.
        try {
            Field field = Class.forName(obj.getClass().getName()).
                getDeclaredField(strFieldName);
            Object objReturn = field.get(obj);
            return objReturn;
        }
        catch (IllegalAccessException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
        catch (IllegalArgumentException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
        catch (ClassNotFoundException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
        catch (SecurityException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
        catch (NoSuchFieldException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
    }
    /**
     * 取类中的静态属性
     * @param cls Class:类反名称
     * @param strFieldName String:属性名
     * @return Object 返回属性值
     */
    public static Object getStaticField(Class cls, String strFieldName) {
        try {
            // getField finds only public fields, inherited ones included; for a static field the
            // object passed to get is ignored. parse calls this with a one-letter name such as "w"
            // to fetch a keyword constant.
            Field field = Class.forName(cls.getName()).
                getField(strFieldName);
            Object objReturn = field.get(cls);
            return objReturn;
        }
        catch (IllegalAccessException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
        catch (IllegalArgumentException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
        catch (ClassNotFoundException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
        catch (SecurityException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
        catch (NoSuchFieldException ex) {
            LoggerAdapter.log("异常："+ex, ParserUtil.class);
            return null;
        }
    }
    /**
     * 取独立字符（非内容）列解析，分段
     * @param sqlBean   SQLBean 存放SQL解析后的内容的对象
     * @param cc        char[]  需要解析的字符数组
     * @param index     int 开始解析字符数组的位置
     * @param fieWord 用于列解析需要特别处理的独立的字符,如‘空格’
     * @param pattern 字符匹配模式串
     * @param type 处理的部分是什么部分，如：column,表示SQL的列部分
     * @return int 列解析最后的字符位置
     */
    protected static int parse(SQLBean sqlBean,char[] cc,int index,char fieWord,String pattern,String type)
    {
        // Wraps the single separator in an array so both forms share one scanner.
        char[] fieWords=new char[1];
        fieWords[0]=fieWord;
        return parse(sqlBean,cc,index,fieWords,pattern,type);
    }
    /**
     * 取独立字符（非内容）列解析，分段
     * @param sqlBean   SQLBean 存放SQL解析后的内容的对象
     * @param cc        char[]  需要解析的字符数组
     * @param index     int 开始解析字符数组的位置
     * @param fieWords 用于列解析需要特别处理的独立的字符串,如‘空格’
     * @param pattern 字符匹配模式串
     * @param type 处理的部分是什么部分，如：column,表示SQL的列部分
     * @return int 列解析最后的字符位置
     */
    protected static int parse(SQLBean sqlBean,char[] cc,int index,char[] fieWords,String pattern,String type)
    {
        // alCol collects the tokens in order; sbTmp holds the token being built and is emptied by
        // add each time a token is stored.
        StringBuffer sbTmp=new StringBuffer();
        ArrayList alCol=new ArrayList();
        outer:
        for(;index<cc.length;index++)
        {
            char c=cc[index];
            if(match(c+"",pattern))//匹配内容字段，如格式串
            {
                // getStrInMatch handles only a single quote or an opening parenthesis, so the
                // pattern is expected to match only those; the whole quoted or bracketed text is
                // copied, so separators inside it are not acted on.
                String strTmp=getStrInMatch(cc,c,index);
                sbTmp.append(strTmp);
                index+=strTmp.length();//已经处理过内容了，往下跳
                if(index>=cc.length)
                {
                    if(alCol==null)
                    {
                        alCol=new ArrayList();
                    }
                    alCol.add(sbTmp.toString());
                    sbTmp.delete(0,sbTmp.length());
                    break;
                }
                else
                {
                    // Step back one so the loop's index++ lands just after the block. Two quoted
                    // pieces in a row, as in 'it''s', are both appended to the same buffer and
                    // stay one token.
                    index--;
                    continue;
                }
            }
            if(!isIn(c,fieWords))//不在字符串中，输出，如 * 字符
            {
                sbTmp.append(c);
                continue;
            }
            else if(c==',')//特殊的一些独立字符
            {
                // The token built so far is stored even when empty, so "a,,b" gives "a", "" and
                // "b"; the comma itself is not kept.
                add(alCol,sbTmp);
                continue;
            }
            else
            {
                // Any other separator must be the first letter of a keyword: the constant with
                // that one-letter name is fetched, and the keyword is its text before the first
                // comma, such as "where " with its trailing space. Letters are compared exactly,
                // so only lowercase text matches.
                String strTmp=getStaticField(ParserUtil.class,c+"").toString();
                LoggerAdapter.info("strTmp is "+strTmp, ParserUtil.class);
                String strWord=strTmp.substring(0,strTmp.indexOf(","));
                char[] word=strWord.toCharArray();

                String tmpWord=c+"";
                // index advances with each matching letter. On a mismatch the matched prefix minus
                // its last letter is appended and index steps back onto that letter, which the
                // append below adds, so the text is kept and scanning resumes at the mismatching
                // character; "wh" followed by "x" leaves "wh" in the token.
                if(strTmp.indexOf("++")>0)//有可能含相似字符串，如union join，
                {
                    for(int i=1;i<word.length;i++)
                    {
                        index++;
                        int j=index;
                        if(j<cc.length)
                        {
                            if(cc[j]==word[i])
                            {
                                tmpWord+=cc[j];
                            }
                            else
                            {
                                sbTmp.append(tmpWord.substring(0,tmpWord.length()-1));
                                index--;
                                break;
                            }
                        }
                        else
                        {
                            // Input ended inside a possible keyword: the partial word joins the
                            // last token and scanning stops.
                            sbTmp.append(tmpWord);
                            add(alCol,sbTmp);
                            break outer;
                        }
                    }
                }
                else
                {
                    // Letters are only looked ahead at here, so on a mismatch the append below
                    // adds just the first letter. On a full match index moves back one so that,
                    // after the index++ below, the keyword's first letter is returned.
                    for(int i=1;i<word.length;i++)
                    {
                        int j=index+i;
                        if(j<cc.length)
                        {
                            if(cc[j]==word[i])
                            {
                                tmpWord=tmpWord+cc[j];
                                if(i==word.length-1)
                                {
                                    index--;
                                }
                            }
                            else
                            {
                                break;
                            }

                        }
                        else
                        {
                            sbTmp.append(tmpWord);
                            add(alCol,sbTmp);
                            break outer;
                        }
                    }
                }
                // A complete keyword ends the part: the token before it is stored and the loop is
                // left without its own increment. Example: "a,b from t" from 0 with fieWords
                // {',','f'} gives tokens "a" and "b " (spaces are kept, not trimmed) and returns
                // 9, the index of "t".
                if(tmpWord.equals(strWord))
                {
                    add(alCol,sbTmp);
                    index++;
                    break;
                }
                else
                {
                    sbTmp.append(cc[index]);
                }

            }
        }
        // Text left when the input ends becomes the last token.
        if(sbTmp.length()>0)
        {
            add(alCol,sbTmp);
        }
        if(sqlBean==null)
        {
            sqlBean=new SQLBean();
        }
        // The list goes to the field chosen by the first of column, table or values that type
        // contains; a type containing only condition stores nothing.
        if(type.indexOf("column")>=0)
        {
            sqlBean.setColumn(alCol);
        }
        else if(type.indexOf("table")>=0)
        {
            sqlBean.setTable(alCol);
        }
        else if(type.indexOf("values")>=0)
        {
            sqlBean.setAlValues(alCol);
        }
        else if(type.indexOf("condition")>=0)
        {

        }
        return index;

    }

    /**
     * 取独立字符（非内容）列解析，分段（处理insert语句的table部分）
     * @param sqlBean   SQLBean 存放SQL解析后的内容的对象
     * @param cc        char[]  需要解析的字符数组
     * @param index     int 开始解析字符数组的位置
     * @param fieWords 用于列解析需要特别处理的独立的字符,如‘空格’
     * @param pattern 字符匹配模式串
     * @param type 处理的部分是什么部分，如：column,表示SQL的列部分
     * @return int 解析最后的字符位置
     */
    protected static int parseInsertTable(SQLBean sqlBean,char[] cc,int index,char[] fieWords,String pattern,String type)
    {
        // Same scan as parse, except that an opening parenthesis ends the part and into restarts
        // it. Example: for "into t values(1)" from 0, with 'i', 'v', '(' and ',' in fieWords and a
        // pattern matching only quotes, "into " clears what was collected, "t " is stored as the
        // table, haveColumn becomes false, and 13, the index of the opening parenthesis, is
        // returned.
        StringBuffer sbTmp=new StringBuffer();
        ArrayList alCol=new ArrayList();
        outer:
        for(;index<cc.length;index++)
        {
            char c=cc[index];
            if(match(c+"",pattern))//匹配内容字段，如格式串
            {
                String strTmp=getStrInMatch(cc,c,index);
                sbTmp.append(strTmp);
                index+=strTmp.length();//已经处理过内容了，往下跳
                if(index>=cc.length)
                {
                    if(alCol==null)
                    {
                        alCol=new ArrayList();
                    }
                    alCol.add(sbTmp.toString());
                    sbTmp.delete(0,sbTmp.length());
                    break;
                }
                else
                {
                    index--;
                    continue;
                }
            }
            if(!isIn(c,fieWords))//不在字符串中，输出，如 * 字符
            {
                sbTmp.append(c);
                continue;
            }
            else if(c==',')//特殊的一些独立字符
            {
                add(alCol,sbTmp);
                continue;
            }
            else if(c=='(')//特殊的一些独立字符
            {
                // Reached only when the pattern does not match '(', since a matched bracket block
                // is copied whole above; the token is stored and the loop ends with index on the
                // parenthesis.
                add(alCol,sbTmp);
                break;
            }
            else
            {
                String strTmp=getStaticField(ParserUtil.class,c+"").toString();
                LoggerAdapter.info("strTmp is "+strTmp, ParserUtil.class);
                String strWord=strTmp.substring(0,strTmp.indexOf(","));
                char[] word=strWord.toCharArray();

                String tmpWord=c+"";
                if(strTmp.indexOf("++")>0)//有可能含相似字符串，如union join，
                {
                    for(int i=1;i<word.length;i++)
                    {
                        index++;
                        int j=index;
                        if(j<cc.length)
                        {
                            if(cc[j]==word[i])
                            {
                                tmpWord+=cc[j];
                            }
                            else
                            {
                                sbTmp.append(tmpWord.substring(0,tmpWord.length()-1));
                                index--;
                                break;
                            }
                        }
                        else
                        {
                            sbTmp.append(tmpWord);
                            add(alCol,sbTmp);
                            break outer;
                        }
                    }
                }
                else
                {
                    // A full match here leaves index on the keyword's first letter, so the index++
                    // below returns the index one past it.
                    for(int i=1;i<word.length;i++)
                    {
                        int j=index+i;
                        if(j<cc.length)
                        {
                            if(cc[j]==word[i])
                            {
                                tmpWord=tmpWord+cc[j];
                            }
                            else
                            {
                                break;
                            }

                        }
                        else
                        {
                            sbTmp.append(tmpWord);
                            add(alCol,sbTmp);
                            break outer;
                        }
                    }
                }
                if(tmpWord.equals(strWord))
                {
                    // values met while reading the table part means no column list came between
                    // the table and values, which haveColumn records.
                    if(type.indexOf("table")>=0&&strWord.equals("values"))
                    {
                        sqlBean.setHaveColumn(false);
                    }
                    if(tmpWord.indexOf("into")<0)
                    {
                        add(alCol,sbTmp);
                        index++;
                        break;
                    }
                    else
                    {
                        // into does not end the part: tokens and text gathered before it are
                        // discarded and scanning goes on with the table name.
                        alCol=new ArrayList();
                        sbTmp=new StringBuffer();
                    }
                }
                else
                {
                    sbTmp.append(cc[index]);
                }

            }
        }
        if(sbTmp.length()>0)
        {
            add(alCol,sbTmp);
        }
        if(sqlBean==null)
        {
            sqlBean=new SQLBean();
        }
        if(type.indexOf("column")>=0)
        {
            sqlBean.setColumn(alCol);
        }
        else if(type.indexOf("table")>=0)
        {
            sqlBean.setTable(alCol);
        }
        else if(type.indexOf("values")>=0)
        {

            sqlBean.setAlValues(alCol);

        }
        else if(type.indexOf("condition")>=0)
        {

        }
        return index;

    }
    private static boolean isIn(char c,char[] cc)
    {
        for(int i=0;i<cc.length;i++)
        {
            if(c==cc[i])
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Stores the buffer even when empty, then clears it so the same buffer serves the next token.
     */
    private static void add(ArrayList alCol,StringBuffer sbTmp)
    {
        alCol.add(sbTmp.toString());
        sbTmp.delete(0,sbTmp.length());
    }
    /**
     * 取需要匹配的内容，起始位置用char界定(如双引号，冒号单独与分开)
     * @param cArray char[]
     * @param match char
     * @param index int
     * @return String
     */
    protected static String getStrInBracket(char[] cArray,char match,char endMatch,int index)
    {
        // Returns null unless the start character is match. The first endMatch closes the text
        // with no count of nesting, so "(a(b)c)" gives "(a(b)"; with no endMatch the rest of the
        // array is returned. Both delimiters are included.
        if(cArray[index]==match)
        {
            StringBuffer sbTmp=new StringBuffer();
            sbTmp.append(match);
            index++;
            for(;index<cArray.length;index++)
            {
                char c=cArray[index];
                if(c==endMatch)
                {
                    sbTmp.append(c);
                    break;
                }
                else
                {
                    sbTmp.append(c);
                }
            }
            return sbTmp.toString();
        }
        return null;
    }
    /**
     * 取需要匹配的内容，起始位置用char界定(如双引号，冒号单独与分开)
     * @param cArray char[]
     * @param match char
     * @param index int
     * @return String
     */
    protected static String getStrInSQuote(char[] cArray,char match,int index)
    {
        // Copies from the opening quote through the next quote, both kept, so "'ab'c" gives
        // "'ab'"; with no closing quote the rest of the array is returned.
        if(cArray[index]==match)
        {
            StringBuffer sbTmp=new StringBuffer();
            sbTmp.append(match);
            index++;
            for(;index<cArray.length;index++)
            {
                char c=cArray[index];
                if(c==match)
                {
                    sbTmp.append(c);
                    break;
                }
                else
                {
                    sbTmp.append(c);
                }
            }
            return sbTmp.toString();
        }
        return null;
    }
    /**
     * 判断是否是需要匹配而没处理的地方，如双引号saaa"satt"aao
     * @param cArray char[]
     * @param match char
     * @param index int
     * @return String
     */
    protected static String getStrInMatch(char[] cArray,char match,int index)
    {
        // Only a single quote and an opening parenthesis start a block; any other character gives
        // null.
        if(match=='\'')
        {
            return getStrInSQuote(cArray,match,index);
        }
        if(match=='(')
        {
            return getStrInBracket(cArray,match,')',index);
        }
        return null;
    }
    /**
     * 判断字符串是否匹配模式串
     * @param input
     * @param pattern
     * @return boolean
     */
    protected static boolean match(String input,String pattern) {
        // The pattern is compiled on each call, and RE.match succeeds when it matches anywhere in
        // input, not only the whole string; a bad pattern is logged and counts as no match.
        try {
            RE r = new RE(pattern, 0);
            return r.match(input);
        }
        catch (RESyntaxException ex) {
            LoggerAdapter.log("异常：" + ex.getMessage(), ex, ParserUtil.class);
            return false;
        }
    }
    /**
     * 判断是是否全是数字
     * @param str
     * @return boolean 结果
     */
    public static boolean isDigit(String str)
    {
        // Starts true, so an empty string counts as all digits; only ASCII 0 to 9 count, so "-1"
        // and "1.5" give false.
        boolean blReturn=true;
        char[] c=str.toCharArray();
        for(int i=0;i<c.length;i++)
        {
            if(!isDigit(c[i]))
            {
                blReturn=false;
                break;
            }
        }
        return blReturn;
    }
    /**
     * 判断一字符是不是数字
     * @param ch
     * @return boolean 结果
     */
    public static boolean isDigit(char ch)
    {
        if(ch>='0'&&ch<='9')
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public static void main(String[] args) {
        new ParserUtil();
    }
}
