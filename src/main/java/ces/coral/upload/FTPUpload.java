/*
 * Uploads queued local files to an FTP server over a plain control socket, reporting status lines
 * and progress to an optional text area and progress bar. init must run first to create the
 * alias-to-file queue; setters then supply the connection details and the files. run, called
 * directly or on a new thread through start, sends each queued file: doSendFile connects on first
 * use, upload switches to binary, openDataSocket opens a passive or active data channel for STOR,
 * and the bytes are streamed. Once the queue is drained, QUIT closes the connection and stop
 * clears the queue and the progress. Every failure sets the success flag to false, and no code
 * here sets it back to true.
 */
package ces.coral.upload;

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

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class FTPUpload implements Runnable {
    /**
     * Status texts picked by index through getMessage: 0 ready, 1 lost connection, 2 login
     * refused, 3 missing file, 4 missing connection settings, 5 bad server path, 7 unknown host, 8
     * connect failed.
     */
    private final String[] messages = {
            "Ready.",
            "Connection lost.连接中断！",
            "Access denied.请核对用户名和密码！",
            "Invalid or No File Specified.指定的路径不存在该文件！",
            "Invalid connection params.",
            "Invalid path.",
            "Transfer complete.",
            "Host not found.没有找到FTP服务器主机！", "Connection Failed.连接失败,请检查主机和端口号是否正确！"
    };
    /**
     * Checked by the copy loop to stop early and delete the partial remote file; doSendFile resets
     * it to false for each file.
     */
    private boolean aborted;
    /**
     * Becomes true only after login and the optional CWD have both passed; doSendFile connects
     * while it is false, and disconnect clears it.
     */
    private boolean connected;
    public String host;
    public int port;
    public String userName;
    public String passWord;
    public String serverFilePath;
    private boolean passiveMode;
    private String appletStatus;
    private Socket socket;
    private PrintWriter socketCon;
    private BufferedReader socketIn;
    private String statusText;
    private int statusCode;
    /**
     * Maps each remote name (alias) to its local File. As a HashMap, it sends files in hash order
     * rather than insertion order, and a repeated alias replaces the earlier file. init creates it
     * and stop sets it to null.
     */
    private HashMap fileQueue;
    private JTextArea txtArea;
    private JProgressBar pProgressBar;
    /**
     * Running byte count behind the progress bar; it carries across all files of one run and only
     * stop resets it to zero.
     */
    private int bytesRead = 0;
    private boolean isSuccess = true;

    /**
     * Reads one server reply and returns its three-digit code, or -1 when the line is null,
     * shorter than three characters or not numeric. For a multi-line reply such as 230-Welcome ...
     * 230 Done, the code comes from the first line, and lines are skipped up to one that starts
     * with a digit and has a fourth character other than '-'. statusText then holds that last
     * line. A 421 code, or end of stream inside a multi-line reply, throws IOException.
     */
    private int getFtpReply() throws IOException {
        int code = -1;
        statusText = "";
        statusCode = -1;

        String reply = socketIn.readLine();

        if (reply != null) {
            int len = reply.length();

            if (len >= 3) {
                try {
                    code = Integer.parseInt(reply.substring(0, 3));
                } catch (NumberFormatException numberformatexception) {
                }
                // multi-line reply: skip up to the closing "xyz " line
                if ((len > 3) && (reply.charAt(3) == '-')) {
                    do {
                        reply = socketIn.readLine();
                        if (reply == null) {
                            throw new IOException(getMessage(1));
                        }
                    } while (!((reply.length() > 3) && (reply.charAt(3) != '-') && (Character.isDigit(reply.charAt(0)))));
                }

                if (code == 421) {
                    throw new IOException(getMessage(1));
                }
            }

        }

        statusText = reply;
        setStatus(statusText);
        statusCode = code;
        return code;

    }

    /**
     * Sends one command line, flushed by the autoflush writer, and reports success when the reply
     * code is below 400, which includes -1. A read failure is logged and gives false. statusCode
     * and statusText keep the reply so callers can inspect it.
     */
    private boolean sendFtpCmd(String cmd) {
        socketCon.println(cmd);
        try {
            boolean flag = getFtpReply() < 400;
            return flag;
        } catch (IOException ex) {
            System.out.println("Exception:" + ex.getMessage());
            setStatus(ex.getMessage());
        }
        return false;
    }

    private void connect() {
        try {
            // Missing host, user or password fails at once, before any socket is opened.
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
            socketIn = new BufferedReader(new InputStreamReader(socket
                    .getInputStream()));
            socketCon = new PrintWriter(socket.getOutputStream(), true);
            getFtpReply();
            // Login runs only after the 220 greeting, and PASS is sent only when the server
            // answers USER with 331.
            if (statusCode == 220) {
                sendFtpCmd("USER " + userName);
                if (statusCode == 331) {
                    sendFtpCmd("PASS " + passWord);
                }
                // Only codes above 500 stop here, and returning leaves connected false, so upload
                // will refuse to send.
                if (statusCode > 500) {
                    setStatus(getMessage(2));
                    System.out.println(getMessage(2));
                    return;
                }
            }
            setStatus(getMessage(0));
            // CWD switches to the remote folder when one is given; a rejection above 500 returns
            // without marking the connection usable.
            if (serverFilePath != null && !serverFilePath.equals("")) {
                sendFtpCmd("CWD ".concat(String.valueOf(String
                        .valueOf(serverFilePath))));
                if (statusCode > 500) {
                    setStatus(getMessage(5));
                    return;
                }
            }
            // Reached only after every step above has passed.
            connected = true;
        } catch (ConnectException sx) {
            setSuccess(false);
            System.out.println(getMessage(8));
            setStatus(getMessage(8));
        } catch (UnknownHostException sx) {
            setSuccess(false);
            System.out
                    .println(getMessage(7) + sx.getMessage());
            setStatus(getMessage(7));
        } catch (IOException sx) {
            setSuccess(false);
            setStatus(sx.toString());
            sx.printStackTrace();
            connected = false;
            socket = null;
        } catch (Exception x) {
            setSuccess(false);
            x.printStackTrace();
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        // Throws NumberFormatException for a null or non-numeric value.
        this.port = Integer.parseInt(port);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String passWord) {
        this.passWord = passWord;
    }

    public void setPassive(boolean passive) {
        passiveMode = passive;
    }

    public void setPassive(String passive) {
        // Only the text true, in any letter case and with surrounding spaces, turns passive mode
        // on; a null value throws NullPointerException.
        this.passiveMode = passive.trim().equalsIgnoreCase("true");
    }

    public void setFileName(String fn) {
        setFilePath(fn);
    }

    public void setFilePath(String fp) {
        // Queues an existing file under its own file name; a path that does not exist only flags
        // failure and logs message 3, and null or empty paths are ignored.
        if (fp != null && !fp.equals("")) {
            File afile = new File(fp);
            if (afile != null && afile.exists()) {
                addFile(afile.getName(), afile);
            } else {
                setSuccess(false);
                System.out.println(getMessage(3));
            }
        }

    }

    public void setFilePath(String alias, String fp) {
        // Unlike the one-argument form, this does not check that the file exists; doSendFile
        // checks it at send time.
        if (fp != null && !fp.equals("")) {
            addFile(alias, new File(fp));
        }
    }

    public void addFile(String alias, File file) {
        if (file != null && alias != null) {
            fileQueue.put(alias, file);
        }
    }

    public void setServerPath(String serverPath) {
        serverFilePath = serverPath;
    }

    /**
     * Connects lazily, so one control connection serves every file of a run until run calls
     * disconnect.
     */
    private synchronized void doSendFile(String fileName, File afile) {
        aborted = false;
        if (afile != null && afile.exists()) {
            if (!connected) {
                connect();
            }
            upload(fileName, afile);
        } else {
            setSuccess(false);
            setStatus(getMessage(3));
            System.out.println(getMessage(3));
        }
    }

    /**
     * Runs the queue on a new thread, so the caller returns at once.
     */
    public void start() {
        (new Thread(this)).start();
    }

    public synchronized void run() {
        // Each pass sends every queued file, then closes the control connection and empties the
        // queue.
        while (!(fileQueue == null || fileQueue.size() == 0)) {
            Set keys = fileQueue.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                File value = (File) fileQueue.get(key);
                doSendFile(key, value);
            }
            disconnect();
            fileQueue.clear();
        }
        // stop sets fileQueue to null, so another batch needs init again before addFile.
        stop();
    }

    public synchronized void stop() {
        setProgress(0);
        notifyAll();
        fileQueue = null;
        bytesRead = 0;
    }

    /**
     * Opens the data channel for cmd and returns it, or returns null on any failure. Passive mode
     * sends PASV and connects to the port the server names. Active mode listens on a free local
     * port, announces it with PORT, sends cmd and waits in accept for the server to connect.
     */
    private Socket openDataSocket(String cmd) {
        String status;
        Socket dataSocket = null;
        try {
            if (passiveMode) {
                socketCon.println("PASV");
                if (getFtpReply() != 227) {
                    return null;
                }
                status = statusText;
                // parse the data port from "227 ... (h1,h2,h3,h4,p1,p2)"
                int start = status.indexOf('(');
                int end = status.indexOf(')');
                String connStr = status.substring(start + 1, end);
                end = connStr.lastIndexOf(',');
                int highByte = Integer.parseInt(connStr.substring(end + 1));
                connStr = connStr.substring(0, end);
                start = connStr.lastIndexOf(',');
                int lowByte = Integer.parseInt(connStr.substring(start + 1));
                int dataPort = 256 * lowByte + highByte;
                dataSocket = new Socket(host, dataPort);
                // cmd is sent only after the data socket is connected, and a reply of 400 or above
                // discards the socket.
                if (!sendFtpCmd(cmd)) {
                    dataSocket = null;
                }
            } else {
                ServerSocket ss = new ServerSocket(0);
                StringBuffer addr = new StringBuffer(InetAddress.getLocalHost()
                        .getHostAddress().replace('.', ','));
                addr.append(',');
                // The PORT argument is the local IPv4 address with dots turned into commas,
                // followed by the port's high and low byte; port 5001 adds ,19,137.
                addr.append(ss.getLocalPort() >>> 8);
                addr.append(',');
                addr.append(ss.getLocalPort() & 0xff);
                sendFtpCmd("PORT " + addr.toString());
                System.out.println("-----" + addr.toString());
                if (statusCode < 300 && sendFtpCmd(cmd)) {
                    System.out.println("******");
                    // Blocks until the server opens the data connection.
                    dataSocket = ss.accept();
                    System.out.println("******" + dataSocket);
                    ss.close();
                }
            }
        } catch (Exception sx) {
            setStatus(sx.toString());
            sx.printStackTrace();
            dataSocket = null;
        }
        return dataSocket;
    }

    private void disconnect() {
        if (connected) {
            try {
                // connected is cleared before QUIT, so even a failed close leaves doSendFile free
                // to reconnect next time.
                connected = false;
                socketCon.println("QUIT");
                socket.close();
            } catch (IOException ie) {
                setSuccess(false);
                System.out.println("disconnect error:" + ie.getMessage());
            }
        }
    }

    /**
     * Sends one file as binary (TYPE I) with STOR under the given remote name; it fails at once
     * when there is no open control connection.
     */
    private void upload(String fileName, File afile) {
        if (!connected) {
            setSuccess(false);
            return;
        }
        int bsize = 80000;
        byte dummy[] = new byte[bsize];
        Socket dataSocket = null;
        try {
            appletStatus = "Transfering";
            FileInputStream fileIn = new FileInputStream(afile);
            if (sendFtpCmd("TYPE I")) {
                dataSocket = openDataSocket("STOR " + fileName);
            }
            if (dataSocket != null && statusCode < 400) {
                OutputStream fileOut = dataSocket.getOutputStream();
                // Adds bytesRead from earlier files to the bytes left in this one, so the progress
                // bar counts across the whole run.
                int fileSize = fileIn.available() + bytesRead;
                // Each pass reads into the buffer and writes bsize bytes, with bsize dropping to
                // the remaining count on the last chunk. For a 100000-byte file, pass one writes
                // 80000, pass two sees 20000 left and writes 20000, and pass three sees 0, writes
                // nothing and stops.
                do {
                    int available = fileIn.available();
                    fileIn.read(dummy, 0, bsize);
                    bytesRead = fileSize - available;
                    setProgress(bytesRead);
                    if (available < bsize) {
                        bsize = available;
                    }
                    fileOut.write(dummy, 0, bsize);
                    if (aborted || available <= 0) {
                        break;
                    }
                } while (true);
                fileIn.close();
                // Closing the data stream ends the STOR transfer, after which the server sends the
                // final reply read below.
                fileOut.close();
                if (aborted) {
                    // On abort, the transfer reply is read and dropped, then DELE removes the
                    // remote file by the local file name, and its reply is read too.
                    String tmp = socketIn.readLine();
                    socketCon.println("DELE " + afile.getName());
                    tmp = socketIn.readLine();
                    setStatus("Transfer aborted by User");
                } else {
                    // The completion reply is shown as status, but its code is not checked.
                    setStatus(socketIn.readLine());
                }
            } else {
                setSuccess(false);
                setStatus(" Failed!");
            }
        } catch (MalformedURLException malformedurlexception) {
            setSuccess(false);
            appletStatus = "Failed";
            setStatus(malformedurlexception.toString());
        } catch (FileNotFoundException sx) {
            setSuccess(false);
            appletStatus = "Failed";
            setStatus("File not found!");
        } catch (Exception sx) {
            setSuccess(false);
            appletStatus = "Failed";
            setStatus(sx.toString());
            sx.printStackTrace();
            Object obj = null;
        }
    }

    private String getMessage(int key) {
        return messages[key];
    }

    private void setStatus(String status) {
        // Every status goes to stdout, and also to the text area when one was set.
        System.out.println(status);
        if (txtArea != null) {
            txtArea.append(status + "\n");
        }
    }

    public String getStatus() {
        // Returns Idle from the constructor, Transfering once an upload starts, and Failed after
        // an exception in upload.
        return appletStatus;
    }

    private void setProgress(int value) {
        if (pProgressBar != null) {
            pProgressBar.setValue(value);
        }
    }

    public void init() {
        if (txtArea != null) {
            txtArea.append("Initialized \n");
        }
        // Must run before any file is queued, since addFile puts entries into the map created
        // here.
        fileQueue = new HashMap();
    }

    public FTPUpload() {
        aborted = false;
        appletStatus = "Idle";
    }

    public void setStatusTxtArea(JTextArea txtArea) {
        this.txtArea = txtArea;
    }

    public void setProgressPanel(JProgressBar pProgressBar) {
        this.pProgressBar = pProgressBar;
    }

    /**
     * @return the isSuccess
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * @param b the isSuccess to set
     */
    public void setSuccess(boolean b) {
        this.isSuccess = b;
    }

}
