/*
 * Finds where a token occurs in a string with Jakarta Regexp, with options for whole-word and
 * case-insensitive matching. getWordIndex returns the start of the first plain hit or, in its
 * six-argument form, the start of a begin...end region holding the token with no quote or
 * parenthesis between; getWord builds the same patterns but returns the matcher itself.
 * getWordIndexNotIn combines these to skip hits inside quoted regions. Lookups return -1 when
 * nothing matches or the pattern fails to compile, which is logged.
 */
package ces.coral.sql;

import java.util.Vector;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class RegexpUtil {
    public RegexpUtil() {
    }
    /**
     * 查找词语在字符串中的位置
     * @param input
     * @param token
     * @param match 是否按整词匹配token
     * @param spell 是否区分词语大小写
     * @return int
     */
    public static int getWordIndex(String input,String token,boolean match,boolean spell)
    {
        int intReturn=-1;
        String pattern="";
        if(match)
        {
            // In whole-word mode each character is wrapped in its own character class, so "from"
            // becomes "\b[f]{1}[r]{1}[o]{1}[m]{1}\b" and a dot in the token is literal; both \b
            // anchors depend only on the first character not being a quote, parenthesis, comma,
            // space or bar. Without match, token is used as a raw regular expression.
            if(token.charAt(0)!='\''&&token.charAt(0)!='('
                    &&token.charAt(0)!=','&&token.charAt(0)!=')'
                    &&token.charAt(0)!=' '&&token.charAt(0)!='|')
            {
                pattern="\\b";
            }
            for(int i=0;i<token.length();i++)
            {
                pattern+="["+token.charAt(i)+"]{1}";
            }
            if(token.charAt(0)!='\''&&token.charAt(0)!='('
                    &&token.charAt(0)!=','&&token.charAt(0)!=')'
                    &&token.charAt(0)!=' '&&token.charAt(0)!='|')
            {
                pattern+="\\b";
            }
        }
        else pattern=token;
        LoggerAdapter.info("pattern is "+pattern, RegexpUtil.class);
        try
        {
            RE r;
            // spell true means case-sensitive matching.
            if(spell)
            {
                r=new RE(pattern,RE.MATCH_NORMAL);
            }
            else
            {
                r=new RE(pattern,RE.MATCH_CASEINDEPENDENT);
            }
            boolean found=r.match(input);
            if(found)
            {
                // Paren 0 is the whole match, so this is the offset of its first character.
                intReturn=r.getParenStart(0);
            }
        }
        catch(RESyntaxException ex)
        {
            LoggerAdapter.log("异常:"+ex.getMessage(), ex, RegexpUtil.class);
        }
        return intReturn;
    }
    /**
     * 查找处于开始字符与结束字符之间的词语位置
     * @param input 需要匹配的字符串
     * @param token 需要匹配的字符串
     * @param match 是否按整词匹配token
     * @param spell 是否区分词语大小写
     * @param begin 此词语括不能包括开始字符，主要是防止被‘、（、）这类含有控制字符的符号
     * @param end 此词语括不能包括结束字符，主要是防止被‘、（、）这类含有控制字符的符号
     * @return int
     */
     public static int getWordIndex(String input,String token,boolean match,boolean spell,char begin,char end)
     {
         int intReturn=-1;
         String pattern="";
         if(match)
         {
             // The token goes in raw and the result is the index of the begin character, not of
             // the token: input "x 'a from b' y", token "from", begin and end both a quote, gives
             // 2. A quote or parenthesis between a delimiter and the token stops the match.
             pattern="["+begin+"]{1}[^'()]{0,}\\b"+token+"\\b[^'()]{0,}"+"["+end+"]{1}";
         }
         else pattern="["+begin+"]{1}[^'()]{0,}"+token+"[^'()]{0,}"+"["+end+"]{1}";
         try
         {
             RE r=new RE(pattern);
             if(spell)
             {
                 r.setMatchFlags(RE.MATCH_NORMAL);
             }
             else
             {
                 r.setMatchFlags(RE.MATCH_CASEINDEPENDENT);
             }
             boolean found=r.match(input);
             if(found)
             {
                 intReturn=r.getParenStart(0);
             }
         }
         catch(RESyntaxException ex)
         {
             LoggerAdapter.log("异常:"+ex.getMessage(), ex, RegexpUtil.class);
         }
         return intReturn;
     }
     /**
      * True when some begin...end region holding the token exists.
      */
     public static boolean isCloseIn(String input,String token,boolean match,boolean spell,char begin,char end)
     {
         if(getWordIndex(input,token,match,spell,begin,end)>=0)
         {
             return true;
         }
         return false;
     }

     /**
      * Same pattern as the six-argument getWordIndex, but returns the matcher after one match
      * attempt so the caller can read its positions; null if the pattern does not compile.
      */
     private static RE getWord(String input,String token,boolean match,boolean spell,char begin,char end)
     {
         String pattern="";
         if(match)
         {
             pattern="["+begin+"]{1}[^'()]{0,}\\b"+token+"\\b[^'()]{0,}"+"["+end+"]{1}";
         }
         else pattern="["+begin+"]{1}[^'()]{0,}"+token+"[^'()]{0,}"+"["+end+"]{1}";
         try
         {
             RE r=new RE(pattern);
             if(spell)
             {
                 r.setMatchFlags(RE.MATCH_NORMAL);
             }
             else
             {
                 r.setMatchFlags(RE.MATCH_CASEINDEPENDENT);
             }
             r.match(input);
             return r;
         }
         catch(RESyntaxException ex)
         {
             LoggerAdapter.log("异常:"+ex.getMessage(), ex, RegexpUtil.class);
             return null;
         }
     }

     /**
      * Same pattern as the four-argument getWordIndex, returning the matcher after one match
      * attempt; null if the pattern does not compile.
      */
     private static RE getWord(String input,String token,boolean match,boolean spell)
     {
         String pattern="";
         if(match)
         {
             if(token.charAt(0)!='\''&&token.charAt(0)!='('
                     &&token.charAt(0)!=','&&token.charAt(0)!=')'
                     &&token.charAt(0)!=' '&&token.charAt(0)!='|')
             {
                 pattern="\\b";
             }
             for(int i=0;i<token.length();i++)
             {
                 pattern+="["+token.charAt(i)+"]{1}";
             }
             if(token.charAt(0)!='\''&&token.charAt(0)!='('
                     &&token.charAt(0)!=','&&token.charAt(0)!=')'
                     &&token.charAt(0)!=' '&&token.charAt(0)!='|')
             {
                 pattern+="\\b";
             }
         }
         else pattern=token;
         try
         {
             RE r=new RE(pattern);
             if(spell)
             {
                 r.setMatchFlags(RE.MATCH_NORMAL);
             }
             else
             {
                 r.setMatchFlags(RE.MATCH_CASEINDEPENDENT);
             }
             r.match(input);
             return r;
         }
         catch(RESyntaxException ex)
         {
             LoggerAdapter.log("异常:"+ex.getMessage(), ex, RegexpUtil.class);
             return null;
         }
     }

     /**
      * 查找一词，其查找范围为不包括某个区域内
      * @param input
      * @param token
      * @param match
      * @param spell
      * @param begin
      * @param end
      * @return int
      */
     public static int getWordIndexNotIn(String input,String token,boolean match,boolean spell,char begin,char end)
     {
         // Looks for the token outside begin...end regions. A getWordIndex hit that comes before
         // the first region wins. Otherwise the search resumes after the next quote and repeats;
         // index1 keeps the offset into the original input.
         int intReturn=-1;
         int intIndex=0;
         intIndex=getWordIndex(input,token,match,spell);
         // r is null if the pattern fails to compile; no region is then assumed.
         RE r=getWord(input,token,match,spell,begin,end);
         int index=(r==null)?-1:r.getParenStart(0);
         if(index>=0)
         {
             // A plain hit before the first enclosing region lies outside every region.
             if(intIndex<index)
             {
                 return intIndex;
             }
             else
             {
                 // Example: in "a='x from' from t" with token "from" and quote delimiters, the
                 // first hit 5 lies in the region starting at 2, the text is cut down to " from t"
                 // at offset 10, and 1+10=11 is returned.
                 int index1=index;
                 int intTmp=-1;
                 String remainder=input;
                 while(true)
                 {
                     // Cuts past the opening delimiter and then past the next single quote, which
                     // serves as the region's end whatever end was passed; index1 stays the offset
                     // of remainder within input.
                     index++;
                     remainder=remainder.substring(index);
                     index1++;
                     index=remainder.indexOf("'");
                     index++;
                     remainder=remainder.substring(index);
                     index1+=index;
                     intIndex=getWordIndex(remainder,token,match,spell);
                     index=getWordIndex(remainder,token,match,spell,begin,end);
                     // No region is left, so the next plain hit, shifted back by index1, is the
                     // answer.
                     if(index<0)
                     {
                         intTmp=getWordIndex(remainder,token,match,spell);
                         if(intTmp<0)
                         {
                             return intReturn;
                         }
                         else
                         {
                             intReturn=intTmp+index1;
                             return intReturn;
                         }
                     }
                     else
                     {
                         if(intIndex>=0&&intIndex<index)
                         {
                             return intIndex+index1;
                         }
                         else
                         {
                             // The hit is inside this region too, so its offset is added and the
                             // next pass cuts past it.
                             index1+=index;

                             continue;
                         }
                     }
                 }
             }
         }
         else
         {
             intReturn=getWordIndex(input,token,match,spell);
             return intReturn;
         }
     }
     /**
      * Matches a "#...$" region whose inner text has no quote, parenthesis or hash, prints its
      * start, end, length, the match flags and the pieces split around it to standard output, and
      * returns null.
      */
     protected static Vector getWordSum(String input,boolean spell)
     {
         String pattern="";
         char begin='#';
         char end='$';
         Vector vecReturn=null;
         pattern="["+begin+"]{1}[^'()#]{1,}"+"["+end+"]{1}";
         System.out.println("pattern is "+pattern);
         try
         {
             RE r=new RE(pattern);
             if(spell)
             {
                 r.setMatchFlags(RE.MATCH_NORMAL);
             }
             else
             {
                 r.setMatchFlags(RE.MATCH_CASEINDEPENDENT);
             }
             r.match(input);
             System.out.println(r.getParenStart(0));
             System.out.println(r.getParenEnd(0));
             System.out.println(r.getParenLength(0));
             System.out.println(r.getMatchFlags());
             String[] t=r.split(input);
             System.out.println(t.length+"");
             for(int i=0;i<t.length;i++)
             {
                 System.out.println("t["+i+"] is "+t[i]);
             }
         }
         catch(RESyntaxException ex)
         {
             LoggerAdapter.log("异常:"+ex.getMessage(), ex, RegexpUtil.class);
         }
         return vecReturn;
     }
     public static void main(String[] args) {
         new RegexpUtil();
         // In this sample the match is "#ssssss$", starting at 10 with length 8.
         getWordSum("ssss$sssss#ssssss$",false);
     }
 }
