/*
 * Sends print(Object) and println(Object) to several PrintStreams; other overloads reach only the
 * first stream, which the superclass wraps.
 */
package cyrator.util.io;

import java.io.PrintStream;

public class SplitPrintStream extends PrintStream {

	PrintStream[] streams;

	public SplitPrintStream(PrintStream out) {
		super(out);
		streams = new PrintStream[] { out };
	}

	/**
	 * outputs must hold at least one stream.
	 */
	public SplitPrintStream(PrintStream[] outputs) {
		super(outputs[0]);
		streams = outputs;
	}
	
	@Override
	public void println(Object out){
		for(PrintStream stream:streams)
			stream.println(out);
	}

	@Override
	public void print(Object out){
		for(PrintStream stream:streams)
			stream.print(out);
	}
	
}
