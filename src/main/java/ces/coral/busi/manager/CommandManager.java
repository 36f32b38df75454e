/*
 * Keeps the command models read from an XML file, keyed by command name, and writes them back.
 * getInstance creates the shared manager, whose init parses the configured file, by default
 * command-conf.xml under CES home, and passes the root to initElement. The add, update and delete
 * methods change only the map in memory, and nothing reaches the file until save rewrites it from
 * the map. CommandFactory looks models up here by step kind.
 */
package ces.coral.busi.manager;

import ces.coral.busi.model.CommandModel;
import ces.coral.file.CesGlobals;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 命令管理器，管理系统中所有的命令模型（CommandModel）
 */
public class CommandManager {
	protected static Log log = LogFactory.getLog(CommandManager.class);

	public final static String DEFALUT_CONF_FILE_NAME = "command-conf.xml";
	
	private String confFileName;
	/**
	 * Key为CommandModel名称（commandName），Value为CommandModel
	 */
	private Map commandModels = new LinkedHashMap();

	/**
	 * Assigned only after init has read the file, so a failed load leaves it null and the next
	 * getInstance call reads the file again.
	 */
	private static CommandManager instance;

	public static CommandManager getInstance() {
		if (instance == null) {
			CommandManager manager = new CommandManager();
			manager.init();
			instance = manager;
		}
		return instance;
	}


	public void init() {
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			if (this.confFileName == null) {
				this.confFileName = getConfFileName();
			}
			doc = builder.build(this.confFileName);
		} catch (Exception genE) {
			// Parse and I/O errors, including a missing file, become an unchecked exception, so
			// getInstance fails rather than returning an empty manager.
			log.error(genE.getMessage(), genE);
			throw new RuntimeException(genE.getMessage(), genE);
		}
		Element confElement = doc.getRootElement();
		initElement(confElement);
	}
	
	/**
	 * 从根元素中获取信息
	 * @param confElement
	 */
	public void initElement(Element confElement) {
		// Reads the element name that CommandModel writes.
		List commandModelList = confElement.getChildren(CommandModel.COMMAND_MODEL);
		for (int i = 0; i < commandModelList.size(); i++) {
			Element commandModelElement = (Element) commandModelList.get(i);
			CommandModel commandModel = new CommandModel();
			commandModel.initElement(commandModelElement);
			this.commandModels.put(commandModel.getCommandName(),
					commandModel);
		}
	}

	/**
	 * Serialises all models under a "conf" root. Failures while opening or writing are logged and
	 * passed on, as is a failure in close.
	 */
	public void save() throws IOException {
		Document confDoc = new Document();
		Element rootElement = new Element("conf");
		confDoc.setRootElement(rootElement);

		Iterator commandIterator = this.commandModels.values().iterator();
		while (commandIterator.hasNext()) {
			CommandModel commandModel = (CommandModel) commandIterator
					.next();
			commandModel.addElement(rootElement);
		}
		XMLOutputter xmlOut = new XMLOutputter();
		xmlOut.setFormat(Format.getPrettyFormat());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getConfFileName());
			xmlOut.output(confDoc, fos);
		} catch (FileNotFoundException fnE) {
			log.error(fnE.getMessage(), fnE);
			throw fnE;
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw ioE;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * 增加一个CommandModel
	 * 
	 * @param commandModel
	 */
	public void addCommandModel(CommandModel commandModel) {
		// This is the same put as updateCommandModel, so a model under an existing name replaces
		// the stored one.
		this.commandModels.put(commandModel.getCommandName(), commandModel);
	}

	/**
	 * 更新一个CommandModel
	 * 
	 * @param commandModel
	 */
	public void updateCommandModel(CommandModel commandModel) {
		// Replaces the whole stored model rather than copying fields onto it, and adds the model
		// when the name is new.
		this.commandModels.put(commandModel.getCommandName(), commandModel);
	}
	
	/**
	 * 取得CommandModel的遍历器
	 * 
	 * @return
	 */
	public Iterator getCommandModelIterator() {
		return this.commandModels.values().iterator();
	}

	/**
	 * 获取对应名称的CommandModel
	 * 
	 * @param commandName
	 * @return
	 */
	public CommandModel getCommandModel(String commandName) {
		CommandModel commandModel = (CommandModel) this.commandModels.get(commandName);
		return commandModel;
	}

	/**
	 * 删除对应名称的CommandModel
	 * 
	 * @param commandName
	 */
	public void deleteCommandModel(String commandName) {
		// An unknown name is ignored, and the file keeps the model until save runs.
		this.commandModels.remove(commandName);
	}

	public String getConfFileName() {
		if (this.confFileName == null) {
			this.confFileName = CesGlobals.getCesHome() + "/"
					+ DEFALUT_CONF_FILE_NAME;
		}
		return confFileName;
	}

	public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}
	
	public static void main(String[] args) throws Exception {
		// Reads the file and writes it straight back, re-serialising it in the pretty format that
		// save uses.
		CommandManager.getInstance().save();
	}
	

}
