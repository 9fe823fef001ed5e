package mpipeline.canvas;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import mpipeline.main.MainWindow;
import mpipeline.pipelinelist.PipelineList;
import mpipeline.utils.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One pipeline: a name and the canvas holding its elements. It is saved to and opened from a
 * design file.
 */
public class BlockDiagram extends PipelineList {

	private String name;

	private MCanvas canvas;

	/**
	 * New empty pipeline of that name.
	 */
	public BlockDiagram(MainWindow mw, String name) {
		this.name = name;
		canvas = new MCanvas(mw, this);
	}

	public String getName() {
		return name;
	}

	public MCanvas getCanvas() {
		return canvas;
	}

	public String toString() {
		return name;
	}

	/**
	 * Writes the pipeline to a design file: a root element with "name" and "version" holding a
	 * node for each element.
	 * 
	 * @throws Exception
	 *             where the file cannot be written
	 */
	public void save(File file) throws Exception {
		Document doc = XMLUtils.createDocument("mpipeline");
		Element root = doc.getDocumentElement();
		root.setAttribute("name", name);
		root.setAttribute("version", "" + MainWindow.curVer);
		for (MElement e : canvas.getElements())
			e.attachToDom(doc, root);
		XMLUtils.serializeXML(doc, file);
	}

	/**
	 * Reads a pipeline back from a design file.
	 * 
	 * @throws Exception
	 *             where the file cannot be read or is not a design
	 */
	public static BlockDiagram open(MainWindow mw, File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(file).getDocumentElement();
		float fileVer = Float.parseFloat(root.getAttribute("version"));
		BlockDiagram bd = new BlockDiagram(mw, root.getAttribute("name"));
		NodeList nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeName().equals("mconstant"))
				bd.canvas.addMConstant(new MConstant(mw, n, MainWindow.curVer, fileVer));
			else if (n.getNodeName().equals("mblock"))
				bd.canvas.addMBlock(new MBlock(mw, n, MainWindow.curVer, fileVer));
		}
		bd.canvas.discardAllEdits();
		return bd;
	}
}
