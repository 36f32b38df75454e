/*
 * Uploads queued local files to an FTP server over a socket control connection, reporting status
 * lines to the console and an optional text area, and progress through the inherited
 * fireProgressChange. A caller must call init() to create the queue, set the connection fields,
 * add files, then call run() directly or start() for a background thread. run() connects once and
 * sends each queued file through doSendFile and upload, which opens a passive or active data
 * socket per file. Afterwards it disconnects, clears the queue and calls stop(), which nulls the
 * queue. Failure paths set the shared isSuccess flag to false, and only setSuccess sets it back.
 */
package ces.coral.upload.ftp;

import ces.coral.lang.StringUtil;
import ces.coral.util.CESListenable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTextArea;

public class FTPUpload extends CESListenable implements Runnable {
    
    /**
     * Indexed by getMessage: 0 ready, 1 lost connection, 2 access denied, 3 missing file, 4
     * missing connection params, 5 invalid path, 7 host not found, 8 connection failed.
     */
    private final String[] messages = { "Ready.",
            "Connection lost.连接中断！",
            "Access denied.请核对用户名和密码！",
            "Invalid or No File Specified.指定的路径不存在该文件！",
            "Invalid connection params.",
            "Invalid path.",
            "Transfer complete.",
            "Host not found.没有找到FTP服务器主机！",
            "Connection Failed.连接失败,请检查主机和端口号是否正确！" };
    /**
     * Checked after each chunk in upload; doSendFile resets it to false before every file.
     */
    private boolean aborted;
    /**
     * True only after connect() gets past login and directory setup; disconnect() clears it, and
     * run and doSendFile call connect() while it is false.
     */
    private boolean connected;
    public String host;
    public int port;
    public String userName;
    public String passWord;
    public String serverFilePath;
    private boolean passiveMode;
    /**
     * Coarse state for getStatus: "Idle" at first, "Transfering" once upload begins and after it
     * succeeds, "Failed" after an exception in upload.
     */
    private String appletStatus;
    private Socket socket;
    private PrintWriter socketCon;
    private BufferedReader socketIn;
    /**
     * Last reply line and code from getFtpReply; connect and upload read statusCode right after
     * sendFtpCmd to branch on the reply.
     */
    private String statusText;
    private int statusCode;
    /**
     * Alias to local File; created by init() and nulled by stop(). Iteration follows HashMap
     * order, not insertion order, and a repeated alias replaces the earlier file.
     */
    private HashMap fileQueue;
    private javax.swing.JTextArea txtArea;
    /**
     * Carries over from one file to the next within a run, so progress is cumulative; stop()
     * resets it to 0.
     */
    private int bytesRead = 0;
    private boolean isSuccess = true;
    /**
     * Reads one reply and returns its three-digit code, or -1 when the stream ended, the line is
     * under three characters or the prefix is not numeric. For a multi-line reply such as
     * "230-..." it reads on until a line with a leading digit and no '-' in the fourth character;
     * that last line becomes statusText. Code 421, or an end of stream inside a multi-line reply,
     * throws IOException with the lost-connection message.
     */
    private int getFtpReply() throws IOException {
        String reply;
        int code = -1;
        statusText = "";
        statusCode =-1;
        reply = socketIn.readLine();
        if (reply != null) {
            int len = reply.length();	     
            if (len >= 3) {
                try {
                    code = Integer.parseInt(reply.substring(0, 3));
                } catch(NumberFormatException e) {
                }
                // multi-line reply: skip until the closing "nnn " line
                if (len > 3 && reply.charAt(3) == '-') {
                    do {
                        reply = socketIn.readLine();
                        if (reply == null)
                            throw new IOException(getMessage(1));
                        if (reply.length() > 3
                                && reply.charAt(3) != '-'
                                && Character.isDigit(reply.charAt(0)))
                            break;
                    } while(true);
                }
                if (code == 421)
                    throw new IOException(getMessage(1));
            }
            
        }
        
        statusText = reply;
        setStatus(statusText);
        statusCode = code;
        
        return code;
    }
    
    /**
     * True when the reply code is below 400, which includes -1 for an unparsable reply. A read
     * failure is shown as status and returns false, with statusCode left at -1.
     */
    private boolean sendFtpCmd(String cmd) {
        socketCon.println(cmd);
        try {
            boolean flag =  getFtpReply() < 400;

            return flag;
        } catch(IOException ex) {
            System.out.println("Exception:" + ex.getMessage());
            setStatus(ex.getMessage());
            return false;
        }
    }
    
    /**
     * Logs in only when the greeting is 220: USER, then PASS if the server answers 331. A code
     * above 500 after login returns with connected still false; 500 itself passes. A missing host,
     * user or password marks failure before any network use.
     */
    private void connect()  { 
        System.out.println("connect...(begin)");
        try {

            if (host == null || userName == null || passWord == null) {
                setSuccess(false);
                setStatus(getMessage(4));
                return;
            }
            
            setStatus("Connecting to: " + host);
            Thread.yield();
            socket = new Socket(host, port);
            socket.setKeepAlive(true);
            setStatus("Connected !");
            
            setStatus("Waiting for response...");	    
            socketIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            socketCon = new PrintWriter(socket.getOutputStream(), true);
            // The greeting must be consumed here, otherwise the reply to USER would read it
            // instead.
            this.getFtpReply();            
            
            if (statusCode == 220) {
                sendFtpCmd("USER " + userName);
                if (statusCode == 331)
                    sendFtpCmd("PASS " + passWord);
                if (statusCode > 500) {
                    setStatus(getMessage(2));
                    System.out.println(getMessage(2));
                    return;
                }
            }
            setStatus(getMessage(0));

            // When CWD fails with a code above 500, each segment from StringUtil.split on '/' is
            // created with MKD and entered with CWD in turn, relative to the current directory;
            // results of these commands are not checked.
            if (serverFilePath != null && !serverFilePath.equals("") ) {
                sendFtpCmd("CWD " + serverFilePath);
                if (statusCode > 500) {
                    setStatus(getMessage(5));
                     
                    String[] paths = StringUtil.split(serverFilePath, "/");
                          for (int i=0; i<paths.length; i++)
                          {
                              System.out.println("creating new folder "+paths[i]);
                          sendFtpCmd("MKD " + paths[i]);
                          sendFtpCmd("CWD "+paths[i]);
                          }
                          
                }
            }
            connected = true;
        } catch (ConnectException sx) {
            this.setSuccess(false);     
            System.out.println(this.getMessage(8));
            setStatus(this.getMessage(8));
        } catch (UnknownHostException sx) {
            this.setSuccess(false);
            System.out.println(this.getMessage(7)+sx.getMessage());
            setStatus(this.getMessage(7));
        }catch (IOException sx) {
            this.setSuccess(false);
            setStatus(sx.toString());
            sx.printStackTrace();
            // Only this clause drops the socket reference; after the other failures connected just
            // stays false.
            connected = false; 
            socket = null;
        } catch(Exception x) {
            this.setSuccess(false);
            x.printStackTrace();
        }
        
    }
    
    public void setHost(String host) {
        this.host = host;
    }
    /**
     * Parses a decimal port; a null or non-numeric value throws NumberFormatException.
     */
    public void setPort(String port) {
        this.port = Integer.parseInt(port);
    } 
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setPassword(String passWord) {
        this.passWord = passWord;
    }
    public void setPassive(boolean passive) {
        this.passiveMode = passive;
    }
    /**
     * Only "true" in any case, ignoring surrounding spaces, enables passive mode; a null argument
     * throws NullPointerException.
     */
    public void setPassive(String passive) {
        this.passiveMode = passive.trim().equalsIgnoreCase("true");
    }
    
    
    /**
     * set only one file path
     * 
     *  @param fn file name   
     */
    public void setFileName(String fn) {
        this.setFilePath(fn);
    }
    
    
    /**
     * Queues an existing file under its own name; a missing file marks failure and is not queued,
     * and null or empty paths are ignored.
     */
    public void setFilePath(String fp) {
        if(fp!=null && !fp.equals("")){
            File afile = new File(fp);
            if (afile != null && afile.exists()) {
                this.addFile(afile.getName(), afile);
            } else {
                this.setSuccess(false);    
                System.out.println(getMessage(3));
            }
        }
    }
    
    /**
     * Queues without checking existence; doSendFile reports a missing file at send time.
     */
    public void setFilePath(String alias, String fp) {
        if(fp!=null && !fp.equals("")){
            File file=new File(fp);
            this.addFile(alias,file);
        }
    }

    /**
     * Requires init() first, since fileQueue is null before it and after stop().
     */
    public void addFile(String alias, File file){
        if(file!=null && alias!=null){
            fileQueue.put(alias, file);
        }
    }
    public void setServerPath(String serverPath) {
        this.serverFilePath = serverPath;
    }
    
    /**
     * Reconnects whenever connected is false, so one failed connect is retried for each file; a
     * missing file marks failure without touching the connection.
     */
    private synchronized void doSendFile(String fileName, File afile) {
        this.aborted = false;
        
        if (afile != null && afile.exists()) {
            if(!connected){
                this.connect();
            }
            this.upload(fileName, afile);
        } else {
            this.setSuccess(false);
            this.setStatus(getMessage(3));
            System.out.println(getMessage(3));
            return;
        }
    }
    
    /**
     * 一次性 把所有的文件上传
     */
    public void start(){
        // run() is synchronized, so a second start() blocks until the first run releases the
        // monitor.
        new Thread(this).start();
    }
    
    /**
     * One pass connects, sends every entry, disconnects and clears, which ends the outer loop.
     * stop() follows even for a null or empty queue.
     */
    public synchronized void run() {
        while(fileQueue!=null && fileQueue.size()!=0){
            Set keys=fileQueue.keySet();
            Iterator it=keys.iterator();
            if(!connected){
                this.connect();
            }
            while(it.hasNext()){
                String key = (String)it.next();
                File value=(File) fileQueue.get(key);
                this.doSendFile(key,value);
                
            }
            this.disconnect();
            fileQueue.clear();
        }
        
        this.stop();
    }
    
    /**
     * Stop uploading. 
     * once uploading stopped, you can't upload file again.
     */
    public synchronized void stop() {
        // Listeners receive PROGRESS_STOP once per run, even when nothing was uploaded or a file
        // failed.
        ProgressEvent event=new ProgressEvent(this,ProgressEvent.PROGRESS_STOP,0); //无效，仅为触发事件用
        super.fireProgressChange(event);
        this.notifyAll(); //resume sendFile thread
        // From here addFile and setFilePath throw NullPointerException until init() runs again.
        this.fileQueue=null;
        this.bytesRead=0;
    }
    
    /**
     * Opens the data connection for cmd, a STOR line, and sends cmd on the control connection;
     * returns null when the server refuses cmd or anything throws, with the exception text as
     * status.
     */
    private Socket openDataSocket(String cmd) {
        Socket dataSocket = null;
        
        try {
            if (passiveMode) {
                // PASV is written directly, not via sendFtpCmd, because its 227 line must be
                // parsed here; a 4xx or 5xx line or end of stream throws.
                socketCon.println("PASV");
                String status;
                int dataPort;
                
                do {
                    status = socketIn.readLine();
                    if (status == null || status.startsWith("4") || status.startsWith("5"))
                        throw new IOException(status == null ? getMessage(1) : status);
                } while (!status.startsWith("227"));
                
                setStatus(status);
                int start = status.indexOf('(');
                int end   = status.indexOf(')');
                System.out.println(status);
                // Only the last two numbers are used and the data socket goes to host, not to the
                // address in the reply: for "(h1,h2,h3,h4,19,137)" highByte is 137, lowByte is 19,
                // dataPort is 19*256+137 = 5001.
                String connStr = status.substring(start + 1, end);
                
                end = connStr.lastIndexOf(',');
                int highByte = Integer.parseInt(connStr.substring(end + 1));
                connStr  = connStr.substring(0, end);
                start = connStr.lastIndexOf(',');
                int lowByte = Integer.parseInt(connStr.substring(start + 1));
                dataPort = lowByte * 256 + highByte;
                System.out.println(dataPort);
                dataSocket = new  Socket(host, dataPort);
                
                // The reply to cmd, such as 150, is read only after the data connection is open.
                if (!sendFtpCmd(cmd))
                    dataSocket = null;
                
            } else {
                // Listens on a system-chosen free port and announces it with PORT as the local
                // address with commas plus two port bytes: port 50000 gives ",195,80", since
                // 195*256+80 = 50000.
                ServerSocket ss = new ServerSocket(0);
                StringBuffer addr =
                        new StringBuffer(InetAddress.getLocalHost().getHostAddress().replace('.',','));
                
                addr.append(',');
                addr.append(ss.getLocalPort() >>> 8);
                addr.append(',');
                addr.append(ss.getLocalPort() & 0xFF);
                sendFtpCmd("PORT " + addr.toString() );
                if (statusCode < 300) {
                    if (sendFtpCmd(cmd)) {
                        // Blocks until the server connects back after accepting cmd.
                        dataSocket = ss.accept();
                        ss.close();
                    }
                }
            }
        } catch(Exception sx) {
            setStatus(sx.toString());
            sx.printStackTrace();
            dataSocket = null;
        }
        return dataSocket;
    }
    
    /**
     * connected is cleared first, so a close failure still leaves the object marked disconnected;
     * QUIT's reply is not read.
     */
    private void disconnect() {
       	if (connected) {
            try {
                connected = false;
                socketCon.println("QUIT");
                socket.close();
            } catch (IOException ie) {
                this.setSuccess(false);
                System.out.println("disconnect error:" + ie.getMessage());
            }
        }
    }
    
    /**
     * Switches to binary with TYPE I, opens the data socket with STOR under the alias, then copies
     * in chunks of up to 80000 bytes, firing a PROGRESS_START event with the running count before
     * each write.
     */
    private void upload(String fileName, File afile) {
        if (!connected) {
            this.setSuccess(false);
            
            return;
        }
        int bsize = 80000;     
        byte[] dummy = new byte[bsize];
        OutputStream fileOut;
        Socket dataSocket = null;
        
        try {
            appletStatus = "Transfering";
            FileInputStream fileIn = new FileInputStream (afile);
            
            if (sendFtpCmd("TYPE I"))
                dataSocket = openDataSocket("STOR " + fileName);
            
            if (dataSocket == null || statusCode >=400) {
                this.setSuccess(false);
                setStatus(" Failed!");
                return;
            }
            fileOut = dataSocket.getOutputStream();
            // For a 100000-byte first file: pass one sees 100000 left, reports 0, writes 80000;
            // pass two sees 20000, reports 80000, shrinks bsize, writes 20000; pass three sees 0,
            // reports 100000, writes nothing and ends.
            int fileSize = fileIn.available()+bytesRead;
            int fileRemain;
            ProgressEvent event=new ProgressEvent(this,ProgressEvent.PROGRESS_START,0);
            do {
                fileRemain = fileIn.available();
                fileIn.read(dummy, 0, bsize);
                bytesRead=fileSize-fileRemain;
                event.setProgress(bytesRead);
                super.fireProgressChange(event);
                if (fileRemain < bsize)
                    bsize = fileRemain;
                fileOut.write(dummy, 0, bsize);
            } while (!aborted && fileRemain > 0);
            fileIn.close();
            fileOut.close();
            
            // Closing the data stream ends the transfer, so the next control line is the
            // completion reply. On abort that reply is discarded, DELE names the local file name
            // rather than the alias, and its reply is discarded too.
            if (aborted) {
                String tmp = socketIn.readLine();
                socketCon.println("DELE " + afile.getName());
                tmp = socketIn.readLine();
                setStatus("Transfer aborted by User");
            } else {
                setStatus(socketIn.readLine()); 
            }
            return; 
        } catch (MalformedURLException malformedurlexception) {
            this.setSuccess(false);
            appletStatus = "Failed";
            setStatus(malformedurlexception.toString());
        } catch (FileNotFoundException sx) {
            this.setSuccess(false);
            appletStatus = "Failed";
            setStatus("File not found!");
        }
        catch (Exception sx) {
            this.setSuccess(false);
            appletStatus = "Failed";
            setStatus(sx.toString());
            sx.printStackTrace();
            fileOut = null;
        }
    }
    
    /**
     * index must be 0 to 8.
     */
    private String getMessage(int index) {
        return messages[index];
    }
    
    private void setStatus(String mess) {
        System.out.println(mess);
         if(txtArea!=null) txtArea.append(mess+"\n");    
    }
    
    /**
     * Returns the coarse appletStatus, not the last setStatus text.
     */
    public String getStatus() {
        return appletStatus;
    }
    
    /**
     * Must run before files are added, and again before reuse after a run.
     */
    public void init() {
        if(txtArea!=null) txtArea.append("Initialized \n");    
        fileQueue=new HashMap<String,File>();
    }
    
    public FTPUpload() {
        super();
        this.aborted = false;
        this.appletStatus = "Idle";
    }
    
    public void setStatusTxtArea(javax.swing.JTextArea txtArea){
        this.txtArea=txtArea;
    }
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean b) {
        isSuccess = b;
    }
    
    /**
     * run() executes on the main thread, so the upload and stop() finish before the separator
     * prints.
     */
    public static void main(String[] args){
        FTPUpload ftp = new FTPUpload();
        ftp.init();
        
        ftp.setHost("172.17.188.10");
        ftp.setUserName("ftpuser");
        ftp.setPort("21");
        ftp.setPassword("<password>");
        ftp.setPassive(true);
        ftp.setFilePath("pp.war", "e:/yzitw.log");
        ftp.setServerPath("billtest");
        
        ftp.run();
        System.out.println("----------");
        
        
    }
}
