/*
 * Stands in for a JSP page in tests: init wires a tag to this page and its parent, run calls
 * doStartTag, the body and doEndTag in order, and output returns what reached the mock response. A
 * stack of writers models body content: getOut returns the innermost buffer, or the page writer
 * when the stack is empty, so nested buffered tags write into their own body until it is popped.
 */
package ces.coral.tag;

import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * A page that drives tag handlers in the order Jasper does, with body buffers pushed and popped.
 */
public class TagRunner extends MockPageContext {

	/**
	 * Stands for the JSP between a tag's start and end; it runs child tags or prints text through
	 * the page.
	 */
	public interface Body {
		void run() throws Exception;
	}

	/**
	 * Innermost buffer on top; an empty stack means output goes straight to the page writer.
	 */
	private final Deque<JspWriter> outs = new ArrayDeque<JspWriter>();

	public TagRunner(MockHttpServletRequest request) {
		super(new MockServletContext(), request, new MockHttpServletResponse());
	}

	public TagRunner() {
		this(request());
	}

	public static MockHttpServletRequest request() {
		// The URI /ctx/page.jsp with context path /ctx, which is why the tag tests expect links
		// starting with /ctx.
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ctx/page.jsp");
		request.setContextPath("/ctx");
		return request;
	}

	public JspWriter getOut() {
		return outs.isEmpty() ? super.getOut() : outs.peek();
	}

	public BodyContent pushBody() {
		// The new buffer encloses the current writer, so a buffer pushed inside another buffer
		// chains to it.
		BodyContent body = new Buffer(getOut());
		outs.push(body);
		return body;
	}

	public JspWriter popBody() {
		// Popping an empty ArrayDeque throws NoSuchElementException, so push and pop calls must
		// stay paired.
		outs.pop();
		return getOut();
	}

	/** setPageContext and setParent; the caller then sets the attributes. */
	public <T extends Tag> T init(T tag, Tag parent) {
		tag.setPageContext(this);
		tag.setParent(parent);
		return tag;
	}

	/** doStartTag, the body (none when null) with doAfterBody, and doEndTag. */
	public void run(Tag tag, Body body) throws Exception {
		int start = tag.doStartTag();
		if (body != null && start != Tag.SKIP_BODY) {
			// EVAL_BODY_INCLUDE writes the body straight to the current writer; any other non-skip
			// result from a BodyTag gets a fresh buffer and doInitBody first.
			boolean buffered = tag instanceof BodyTag && start != Tag.EVAL_BODY_INCLUDE;
			if (buffered) {
				((BodyTag) tag).setBodyContent(pushBody());
				((BodyTag) tag).doInitBody();
			}
			// The body runs at least once and repeats only while an IterationTag's doAfterBody
			// returns EVAL_BODY_AGAIN; any other tag runs it exactly once.
			do {
				body.run();
			} while (tag instanceof IterationTag
					&& ((IterationTag) tag).doAfterBody() == IterationTag.EVAL_BODY_AGAIN);
			// Popped before doEndTag, so the end tag writes to the enclosing writer; buffered text
			// reaches the page only if the tag wrote it out itself.
			if (buffered) {
				popBody();
			}
		}
		// The return value is ignored, so a SKIP_PAGE result does not stop the caller.
		tag.doEndTag();
	}

	public void print(String text) throws Exception {
		getOut().print(text);
	}

	/**
	 * A body buffer as Jasper gives it: text is kept until the tag reads or writes it out
	 * (spring's MockBodyContent passes writes straight through).
	 */
	static class Buffer extends BodyContent {
		/**
		 * Holds everything written to the body until clear is called; writeOut and getString read
		 * it without emptying it.
		 */
		private final StringBuilder text = new StringBuilder();

		Buffer(JspWriter enclosing) {
			super(enclosing);
		}

		public void write(char[] c, int off, int len) { text.append(c, off, len); }
		public void newLine() { text.append('\n'); }
		public void print(boolean b) { text.append(b); }
		public void print(char c) { text.append(c); }
		public void print(int i) { text.append(i); }
		public void print(long l) { text.append(l); }
		public void print(float f) { text.append(f); }
		public void print(double d) { text.append(d); }
		public void print(char[] s) { text.append(s); }
		public void print(String s) { text.append(s); }
		public void print(Object o) { text.append(o); }
		public void println() { newLine(); }
		public void println(boolean x) { print(x); newLine(); }
		public void println(char x) { print(x); newLine(); }
		public void println(int x) { print(x); newLine(); }
		public void println(long x) { print(x); newLine(); }
		public void println(float x) { print(x); newLine(); }
		public void println(double x) { print(x); newLine(); }
		public void println(char[] x) { print(x); newLine(); }
		public void println(String x) { print(x); newLine(); }
		public void println(Object x) { print(x); newLine(); }
		public void clear() { text.setLength(0); }
		public void clearBuffer() { clear(); }
		public void flush() { }
		public void close() { }
		/**
		 * The buffer is unbounded, and the override reports 0 remaining.
		 */
		public int getRemaining() { return 0; }
		public Reader getReader() { return new StringReader(text.toString()); }
		public String getString() { return text.toString(); }
		public void writeOut(Writer out) throws java.io.IOException { out.write(text.toString()); }
	}

	/** What the page wrote so far. */
	public String output() throws Exception {
		// Flushes the page's own writer rather than the top of the stack, so text still held in
		// unpopped buffers is not part of the result.
		super.getOut().flush();
		return ((MockHttpServletResponse) getResponse()).getContentAsString();
	}
}
