/*
 * Static helpers that read and write whole files, build and split path strings, and list or delete
 * directory entries. Reads pull the full content into memory through a 1024-byte buffer, and text
 * in either direction uses the platform default charset. copyFile chains getFileByteContent into
 * the byte-array writeFile, and the String writeFile checks its arguments and then hands bytes to
 * that same method. getUniqueFileName and getFileType both build on getFileNames, which splits a
 * name on dots with ces.coral.lang.StringUtil.slice.
 */
package ces.coral.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * File utily class.
 *
 */
public class FileUtil
{
  /**
   * Shared by every catch block below, each of which logs before rethrowing or, in the finally
   * blocks, swallowing.
   */
  protected static Log log = LogFactory.getLog(FileUtil.class);

  /**
   * Copy source file to dest file.
  *
  */
  public static void copyFile(String destFileName, String sourceFileName)
           throws IOException
  {
    // The content is copied as raw bytes, with no charset decoding.
    try
    {
      // The whole source is read before the destination is opened, so a missing source throws
      // before the destination is created or truncated.
      byte[] fileContent = FileUtil.getFileByteContent(sourceFileName);
      writeFile(destFileName, fileContent);
      return;
    }
    catch (IOException ioE)
    {
      // Only IOException is caught; an IllegalArgumentException from writeFile for a blank
      // destination name passes up without being logged.
      log.error(ioE.getMessage(), ioE);
      throw ioE;
    }
  }

  /**
   * Write to file.
   *
   * @param fileName
   *           Full file name.
   * @param fileContent
   *           File content.
   * @throws IOException
   */
  public static void writeFile(String fileName, String fileContent)
           throws IOException
  {
    // The trim means a name made only of spaces, such as "  ", is rejected just like null.
    if ((fileName == null) || (fileName.trim().length() == 0))
    {
      String errorMsg = "The fileName arugment should not be null!";
      IllegalArgumentException argumentE = new IllegalArgumentException(errorMsg);
      throw argumentE;
    }
    if (fileContent == null)
    {
      String errorMsg = "The fileContent arugment should not be null!";

      IllegalArgumentException argumentE = new IllegalArgumentException(errorMsg);
      throw argumentE;
    }
    // getBytes() encodes with the JVM default charset, so the same text can produce different
    // bytes on differently configured machines.
    FileUtil.writeFile(fileName, fileContent.getBytes());
  }

  /**
   * Write to file.
  *
  * @param fileName Full file name.
  * @param fileContent File content.
   * @throws IOException
  */
  public static void writeFile(String fileName, byte[] fileContent)
           throws IOException
  {
    if ((fileName == null) || (fileName.trim().length() == 0))
    {
      String errorMsg = "The fileName arugment should not be null!";
      IllegalArgumentException argumentE = new IllegalArgumentException(errorMsg);
      throw argumentE;
    }
    if (fileContent == null)
    {
      String errorMsg = "The fileContent arugment should not be null!";

      IllegalArgumentException argumentE = new IllegalArgumentException(errorMsg);
      throw argumentE;
    }

    FileOutputStream fos = null;
    try
    {
      // Opening truncates an existing file or creates a new one; a missing parent directory raises
      // FileNotFoundException, which the catch below logs and rethrows.
      fos = new FileOutputStream(fileName);
      fos.write(fileContent);
      fos.flush();
      fos.close();
    }
    catch (IOException ioE)
    {
     log.error(ioE);
     throw ioE;
    }
    finally
    {
    }
  }

  /**
   * Joins the parts with exactly one separator at the seam: ("dir", "/a.txt") gives "dir/a.txt"
   * and ("dir\\", "a.txt") gives "dir\a.txt". Only one leading separator is stripped, so ("dir",
   * "//a") gives "dir//a". A null dirName leaves just the stripped fileName, and two nulls give
   * "".
   */
  public static String getFullFileName(String dirName, String fileName)
  {
    StringBuffer strBuf = new StringBuffer();
    if (dirName != null)
    {
      strBuf.append(dirName);
      if (!dirName.endsWith("\\") && !dirName.endsWith("/"))
        strBuf.append("/");
    }
    if (fileName != null)
    {
      if (fileName.startsWith("\\") || fileName.startsWith("/"))
        strBuf.append(fileName.substring(1));
      else
        strBuf.append(fileName);
    }
    return strBuf.toString();
  }

  /**
   * Reads the caller's stream to its end and closes it on success, so the caller must not reuse
   * it; the bytes are decoded with the default charset.
   */
  public static String getFileContent(InputStream inputStream)
           throws IOException
  {
    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buff = new byte[1024];
      int len = inputStream.read(buff, 0, buff.length);
      // A read can return 0 without ending the loop; only -1, the end of the stream, stops it.
      while (len >= 0)
      {
        bos.write(buff, 0, len);
        len = inputStream.read(buff, 0, buff.length);
      }

      inputStream.close();

      bos.flush();
      String contentStr = new String(bos.toByteArray());
      bos.close();
      bos = null;
      return contentStr;
    }
    catch (IOException ioE)
    {
      log.error(ioE.getMessage(), ioE);
      throw ioE;
    }
    finally
    {
    }
  }

  /**
   * Reads a whole file as text decoded with the default charset; an empty file gives "" and a
   * missing file throws FileNotFoundException after logging.
   */
  public static String getFileContent(String fileName)
           throws IOException
  {
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(fileName);
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buff = new byte[1024];
      int len = fis.read(buff, 0, buff.length);
      while (len >= 0)
      {
        bos.write(buff, 0, len);
        len = fis.read(buff, 0, buff.length);
      }

      fis.close();

      String contentStr = new String(bos.toByteArray());
      bos.flush();
      bos.close();
      bos = null;
      return contentStr;
    }
    catch (IOException ioE)
    {
      log.error(ioE.getMessage(), ioE);
      throw ioE;
    }
    finally
    {
      // Covers the failure path, where the close in the try was skipped; on success this is a
      // second close, which FileInputStream ignores.
      try
      {
        if (fis != null)
          fis.close();
      }
      catch (Exception genE)
      {
        log.error(genE.getMessage(), genE);
      }
    }
  }

  /**
   * Returns the raw bytes with no decoding; an empty file gives a zero-length array.
   */
  public static byte[] getFileByteContent(String fileName)
           throws IOException
  {
    FileInputStream fis = null;
    try
    {
      fis = new FileInputStream(fileName);
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      byte[] buff = new byte[1024];
      int len = fis.read(buff, 0, buff.length);
      while (len >= 0)
      {
        bos.write(buff, 0, len);
        len = fis.read(buff, 0, buff.length);
      }

      fis.close();

      return bos.toByteArray();
    }
    catch (IOException ioE)
    {
      log.error(ioE.getMessage(), ioE);
      throw ioE;
    }
    finally
    {
      try
      {
        if (fis != null)
          fis.close();
      }
      catch (Exception genE)
      {
        log.error(genE.getMessage(), genE);
      }
    }
  }

  /**
   * The name is split on the dot, e.g. ("report.txt", "_1") gives "report_1.txt". A name with no
   * dot, e.g. ("report", "_1"), gives "report_1." with a trailing dot.
   */
  public static String getUniqueFileName(String fileName, String uniqueKey)
  {
    String uniqueFileName = "";
    String[] fileNames = getFileNames(fileName);

    uniqueFileName = fileNames[0] + uniqueKey + "."
                     + fileNames[1];

    return uniqueFileName;
  }

  /**
   * Checks only the part after the first dot, case-insensitively. Anything other than jpg, gif
   * or bmp gives "DATA".
   */
  public static String getFileType(String fileName)
  {
    // For example "photo.JPG" is IMAGE, while "readme" is DATA because its second part is "".
    String exName = getFileNames(fileName)[1];

    String fileType = "DATA";
    if ("jpg".equalsIgnoreCase(exName) || "gif".equalsIgnoreCase(exName)
        || "bmp".equalsIgnoreCase(exName))
    {
      fileType = "IMAGE";
    }
    return fileType;
  }

  /**
   * Keeps the text after whichever of / or \ comes last: "a/b\c.txt" gives "c.txt", a name without
   * separators comes back unchanged, and "a/" gives "". A null argument throws
   * NullPointerException.
   */
  public static String getFileName(String fullFileName)
  {
    int indexUnit = fullFileName.lastIndexOf("/");
    int indexWin = fullFileName.lastIndexOf("\\");
    int dirIndex = indexUnit > indexWin ? indexUnit : indexWin;
    String fileName = fullFileName;
    if (dirIndex >= 0)
    {
      fileName = fullFileName.substring(dirIndex + 1);
    }

    return fileName;
  }

  /**
   * Always returns two elements. The second is "" when there is no dot, and text after a second
   * dot is dropped.
   */
  public static String[] getFileNames(String fileName)
  {
    String[] fileNames = new String[2];

    String[] tempNames = ces.coral.lang.StringUtil.slice(fileName, ".");

    fileNames[0] = tempNames[0];
    if (tempNames.length > 1)
      fileNames[1] = tempNames[1];
    else
      fileNames[1] = "";
    return fileNames;
  }

  /**
   * Returns everything before the last / or \, without that separator: "a/b/c.txt" gives "a/b",
   * while "c.txt" and "/c.txt" both give "".
   */
  public static String getDirName(String fileName)
  {
    StringBuffer strBuf = new StringBuffer();
    int indexUnix = fileName.lastIndexOf("/");
    int indexWin = fileName.lastIndexOf("\\");
    int lastIndex = Math.max(indexUnix, indexWin);
    if (lastIndex >= 0)
    {
      strBuf.append(fileName.substring(0, lastIndex));
    }
    return strBuf.toString();
  }

  /**
   * dirName must name an existing, readable directory, because listFiles returns null otherwise
   * and the loop reads its length. Only regular files directly inside it are returned, without
   * recursion, as a raw Iterator of File.
   */
  public static Iterator getFiles(String dirName)
  {
    File fileDir = new File(dirName);
    File[] imageFiles = fileDir.listFiles();
    List fileList = new ArrayList();
    for (int i = 0; i < imageFiles.length; i++)
    {
      if (imageFiles[i].isFile())
      {
        fileList.add(imageFiles[i]);
      }
    }
    return fileList.iterator();
  }

  /**
   * Same precondition as getFiles; returns only the immediate subdirectories.
   */
  public static Iterator getDirs(String dirName)
  {
    File fileDir = new File(dirName);
    File[] imageFiles = fileDir.listFiles();
    List fileList = new ArrayList();
    for (int i = 0; i < imageFiles.length; i++)
    {
      if (imageFiles[i].isDirectory())
      {
        fileList.add(imageFiles[i]);
      }
    }
    return fileList.iterator();
  }

  /**
   * Recurses through every subdirectory and deletes each file whose name equals fileName exactly,
   * matching case. Directories themselves are never deleted, even when their name matches.
   */
  public static void deleteFiles(File dir,
                                   String fileName)
  {
    File[] imageFiles = dir.listFiles();

    for (int i = 0; i < imageFiles.length; i++)
    {
      // Every visited entry, directories included, is printed to standard output.
      System.out.println(imageFiles[i].getName());
      if (imageFiles[i].isDirectory())
      {
        deleteFiles(imageFiles[i], fileName);
      }
      else if (imageFiles[i].getName().equals(fileName))
      {
        // The boolean result of delete() is not checked, so a file that cannot be removed is left
        // in place without notice.
        imageFiles[i].delete();
      }
    }
  }

}
