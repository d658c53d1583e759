package syrodor.chemistry.event;

import syrodor.chemistry.Solution;

import java.util.EventObject;

/**
 *  Tells a SolutionListener that its Solution has changed.
 */

public class SolutionEvent extends EventObject{
  public SolutionEvent(Solution source){
    // The source is the Solution that changed; listeners get it back from getSource.
    super(source);
  }
}
