// The list views' page-length choice (PageLengthConfig.jsp): choosing a length posts its form.
function updatePageLength()
{
    document.pageLengthform.submit();
}
